/*
 * Builds a keyboard view from an XML key resource. The Keyboard, Row and Key elements are read in
 * document order and turned into absolutely positioned KeyView objects, which are given to a
 * reused KeyboardLayout. Sizes may be pixel dimensions or fractions of the screen width or of the
 * keyboard height, and readDimension resolves them. Keyboard height and background colour are set
 * while parsing and then applied to the layout. createView must therefore run before the getters
 * that go through the workspace.
 */
package com.fennovik.stocksearch.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.stocksearch.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

@Keep
public class Kds_KeyBoard {

  /**
   * Created on the first createView and reused after that. Until then it is null, so getWorkspace
   * returns null and getKeyboardHeight and getKeys throw.
   */
  private KeyboardLayout workspace;
  private Context context;
  public int keyXmlId;       /* keyboard key xml id */
  /**
   * Both are set from the Keyboard element during loadKeys and applied in createView.
   * keyboardHeight is also the base for fractional row and key heights.
   */
  private int keyboardBgColor;
  private int keyboardHeight;
  /**
   * Display size in pixels, read once in the constructor.
   */
  private int screenWidth;
  private int screenHeight;
 
  public Kds_KeyBoard(Context context, int keyXml) {
    this.context = context;
    this.keyXmlId = keyXml;
    DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
    screenWidth = mDisplayMetrics.widthPixels;
    screenHeight = mDisplayMetrics.heightPixels;
  }
  
  /**
   * Parses the XML again on every call, so each call produces new KeyView objects that replace the
   * layout's children.
   */
  public View createView() {
    if (workspace == null) {
        workspace = new KeyboardLayout(context);
    }
    List mkeylist = loadKeys(keyXmlId);
    workspace.setBackgroundColor(keyboardBgColor);
    workspace.setKeys(mkeylist, keyboardHeight);
    return workspace;
  }
  
  public KeyboardLayout getWorkspace() {
    return workspace;
  }
  
  public int getKeyboardHeight() {
    return workspace.getKeyboardHeight();
  }

  public List getKeys() {
    return (workspace.getKeys());
  }
  
  /**
   * Keeps a pen position: curX moves right by each key's cell width and goes back to 0 at every
   * Row, and curY moves down once per Row after the first. On a parse error the error is printed
   * and the keys read so far are returned.
   */
  private List loadKeys(int id) {
    List keylist = new ArrayList();
    Resources res = context.getResources();
    XmlResourceParser parser = context.getResources().getXml(id);
    
    int curX = 0;
    int curY = 0;
    int numRow = -1;

    /* keyboard default setting */
    int d_keyboardHeight = screenHeight / 4;
    int d_cellWidth = screenWidth / 5;          /* row = 5 */
    // Taken from the keyboard height of any earlier load, which is zero on the first load. Each
    // Row element replaces it before its keys use it.
    int d_cellHeight = keyboardHeight / 4;
    boolean keyroundEnable = false;
    
    KeyView keyView;
    Drawable keyBgNormal = null;
    Drawable keyIcon = null;
    String keyLabel = null;
    int codes = 0;
    int backgroundColor = -1;
    int cellWidth = -1;
    int cellHeight = -1;
    int padding = 0;
    int paddingLeft = 0;
    int paddingTop = 0;
    int paddingRight = 0;
    int paddingBottom = 0;
    int keyTextColor = 0;
    int keyTextSize = 0;
    boolean keyTextBold = false;
    boolean statePressed = false;
    
    try {
      int event;
      String tag;
      while ((event = parser.next()) != XmlResourceParser.END_DOCUMENT) {
        if (event == XmlResourceParser.START_TAG) {
          tag = parser.getName();
          if ("Keyboard".equals(tag)) {                /* <keyboard> */
            TypedArray mArray = res.obtainAttributes(
            		Xml.asAttributeSet(parser), R.styleable.Keyboard);
            
            keyboardBgColor = mArray.getColor(R.styleable.Keyboard_keyboardBgColor, 0xFFAAAAAA);
            // The height may be a dimension or a fraction of the screen height. If the attribute
            // is absent, it is a quarter of the screen height, for example 480 px on a 1920 px
            // tall display.
            keyboardHeight = readDimension(mArray, 
                R.styleable.Keyboard_keyboardHeight, screenHeight, d_keyboardHeight);
            keyroundEnable = mArray.getBoolean(R.styleable.Keyboard_keyroundEnable, false);
            mArray.recycle();
            
            /* 默认按钮背景 */
            Resources res_normal = context.getResources();
            // Default background for keys that set no backgroundColor and leave statePressed true.
            // keyroundEnable picks the round or square drawable.
            keyBgNormal = keyroundEnable ?
            		res_normal.getDrawable(R.drawable.kds_keyboard_key_round_bg)
            		: res_normal.getDrawable(R.drawable.kds_keyboard_key_bg);
          }
          else if ("Row".equals(tag)) {                /* <Row> */
            TypedArray mArray = res.obtainAttributes(
            		Xml.asAttributeSet(parser), R.styleable.Keyboard_Row);
            
            /* row default setting */
            int prevCellHeight = d_cellHeight;
            // The row's default key width is a dimension, a fraction of the screen width, or a
            // fifth of the screen width, for example 216 px on a 1080 px wide screen. The default
            // height falls back to a quarter of the keyboard height.
            d_cellWidth = readDimension(mArray, 
                R.styleable.Keyboard_Row_keyCellWidth, screenWidth, screenWidth/5);
            d_cellHeight = readDimension(mArray, 
                R.styleable.Keyboard_Row_keyCellHeight, keyboardHeight, keyboardHeight / 4);
            mArray.recycle();
            
            // numRow starts at -1, so the first row stays at y 0. Each later row moves down by the
            // cell height of the row above.
            ++numRow;
            curX = 0;
            if (numRow >= 1) {
              curY += prevCellHeight;
            }
          }
          else if ("Key".equals(tag)) {                /* <Key> */
            TypedArray mArray = res.obtainAttributes(
            		Xml.asAttributeSet(parser), R.styleable.Keyboard_Row_Key);
            
            backgroundColor = mArray.getColor(R.styleable.Keyboard_Row_Key_backgroundColor, -1);
            statePressed = mArray.getBoolean(R.styleable.Keyboard_Row_Key_statePressed, true);
            // A key without a codes attribute gets -519, KeyCodes.KEYCODE_LABEL_NULL.
            codes = mArray.getInt(R.styleable.Keyboard_Row_Key_codes, -519);
            keyLabel = mArray.getString(R.styleable.Keyboard_Row_Key_keyLabel);
            keyIcon = mArray.getDrawable(R.styleable.Keyboard_Row_Key_keyIcon);
            // A result of -1 means the key has no size of its own, and the row default is used
            // further down.
            cellWidth = readDimension(mArray, 
                R.styleable.Keyboard_Row_Key_cellWidth, screenWidth, -1);
            cellHeight = readDimension(mArray, 
                R.styleable.Keyboard_Row_Key_cellHeight, keyboardHeight, -1);
            padding = mArray.getDimensionPixelOffset(R.styleable.Keyboard_Row_Key_padding, 0);
            paddingLeft = mArray.getDimensionPixelOffset(R.styleable.Keyboard_Row_Key_paddingLeft, 0);
            paddingTop = mArray.getDimensionPixelOffset(R.styleable.Keyboard_Row_Key_paddingTop, 0);
            paddingRight = mArray.getDimensionPixelOffset(R.styleable.Keyboard_Row_Key_paddingRight, 0);
            paddingBottom = mArray.getDimensionPixelOffset(R.styleable.Keyboard_Row_Key_paddingBottom, 0);
            // If getDimensionPixelOffset truncated the left padding to zero, all paddings are read
            // again with getDimensionPixelSize. That method rounds and turns any nonzero size into
            // at least 1 px, so 0.4 px gives 0 the first time and 1 the second.
            if (paddingLeft == 0) {
              padding = mArray.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_padding, 0);
              paddingLeft = mArray.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_paddingLeft, 0);
              paddingTop = mArray.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_paddingTop, 0);
              paddingRight = mArray.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_paddingRight, 0);
              paddingBottom = mArray.getDimensionPixelSize(R.styleable.Keyboard_Row_Key_paddingBottom, 0);
            }
            keyTextColor = mArray.getColor(R.styleable.Keyboard_Row_Key_keyTextColor, 0xFF252525);
            keyTextSize = mArray.getDimensionPixelOffset(R.styleable.Keyboard_Row_Key_keyTextSize, 0);
            keyTextBold = mArray.getBoolean(R.styleable.Keyboard_Row_Key_keyTextBold, false);
            mArray.recycle();
            
            keyView = new KeyView(context);
            keyView.codes = codes;
            keyView.keyLabel = keyLabel;
            keyView.setTextColor(keyTextColor);
            keyView.setTextSize(keyTextSize);
            keyView.setTextBold(keyTextBold);
            keyView.keyIcon = keyIcon;
            // Three cases: a set colour becomes a round or square fill, an unpressable key without
            // a colour gets the selected drawable, and every other key gets the shared default.
            if (backgroundColor != -1) {  //set NormalColor
              if (keyroundEnable == true) {
                keyView.keyBackground = new RoundKeyDrawable(backgroundColor);
              }
              else {
                keyView.keyBackground = new ColorDrawable(backgroundColor);
              }
            }else if(!statePressed){		//若状态不可点击,并且背景色为-1
            	/* 设置按钮风格*/
        		Resources res_noPress = context.getResources();
            	keyView.keyBackground = keyroundEnable?
            			res_noPress.getDrawable(R.drawable.kds_keyboard_key_round_bg_selected)
            			:res_noPress.getDrawable(R.drawable.kds_keyboard_key_bg_selected);
            }
            else {
              keyView.keyBackground = keyBgNormal;
            }
            
            /* KeyLayoutParams */
            KeyLayoutParams layoutParams = new KeyLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            
            // Each side uses its own padding when that is positive, and otherwise the general
            // padding.
            layoutParams.paddingLeft = (paddingLeft > 0) ? paddingLeft : padding;
            layoutParams.paddingTop = (paddingTop > 0) ? paddingTop : padding;
            layoutParams.paddingRight = (paddingRight > 0) ? paddingRight : padding;
            layoutParams.paddingBottom = (paddingBottom > 0) ? paddingBottom : padding;
            // The key's visible size is its cell minus its padding, but x advances by the whole
            // cell. With a 216 px cell and 4 px of padding on the left and right, the key is 208
            // px wide and the next key starts 216 px further right.
            layoutParams.cellWidth = (cellWidth > 0) ? cellWidth : d_cellWidth;
            layoutParams.cellHeight = (cellHeight > 0) ? cellHeight : d_cellHeight;
            layoutParams.width = layoutParams.cellWidth 
                - layoutParams.paddingLeft - layoutParams.paddingRight;
            layoutParams.height = layoutParams.cellHeight 
                - layoutParams.paddingTop - layoutParams.paddingBottom;
            layoutParams.x = curX;
            curX += layoutParams.cellWidth;
            layoutParams.y = curY;
            keyView.setLayoutParams(layoutParams);

            keylist.add(keyView);
          }
        }
      }
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // The parser is closed on success and on failure.
      parser.close();
    }
    
    return keylist;
  }
  
  /**
   * Returns pixels. A dimension is converted with getDimensionPixelOffset, and a fraction is taken
   * of pSize and rounded, so 25% of 1920 gives 480. An absent attribute or any other value type
   * gives defaultDimen.
   */
  private static int readDimension(TypedArray a, int resId, int pSize, int defaultDimen) {
      int dimen = defaultDimen;
      TypedValue value = a.peekValue(resId);
      if (value != null) {
          if (value.type == TypedValue.TYPE_DIMENSION) {
              dimen = a.getDimensionPixelOffset(resId, defaultDimen);
          } else if (value.type == TypedValue.TYPE_FRACTION) {
              dimen = Math.round(a.getFraction(resId, pSize, pSize, defaultDimen));
          }
      }
      return dimen;
  }
  
}
