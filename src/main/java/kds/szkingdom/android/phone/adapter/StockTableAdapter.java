/*
 * Feeds a fixed-header table widget with stock quote rows held in a two-dimensional array, plus an
 * optional title array and a parallel color array. The widget asks for counts, sizes and a view
 * per cell. getItemViewType splits cells into the header row (row -1), the fixed name-and-code
 * column (column -1) and data cells, and getView inflates or reuses a holder for each. Header
 * clicks cycle a shared sort state, redraw the table and report the field and direction to a
 * listener. Other clicks open a detail screen chosen by isHangQingType.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.SortFields;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.geguqiquan.KdsGgqqDetailsActivity;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class StockTableAdapter<T> extends BaseTableAdapter {
	private final Context context;
	private T[] titles;
	/**
	 * Rows of cells. In each row, index 0 is the name, 1 the code and 2 onward the scrolling data
	 * columns; indexes 13, 17 and 18 are read as market id, status and mark.
	 */
	private T[][] table;
	/**
	 * Text colors with the same indexing as table, so colors[row][k] colors table[row][k].
	 */
	private int[][] colors;
	/**
	 * Radius used for all eight corner values of the badge backgrounds.
	 */
	private int mCorner = 2;
	private String codeMark;
    private LayoutInflater inflater;
    /**
     * When 8, the name in the fixed column is drawn at size 13 instead of the captured default.
     */
    private int mainType = 0;
    private OnPxChangedListener mOnPxChangedListener;

	/**
	 * 排序相关
	 */
	private float defStockTextSize = -1;
	/**
	 * Header cell whose sort icon is shown. Only header clicks set it, so checkRow is -1 after any
	 * sort click.
	 */
	private int checkRow = -1;
	private int checkColumn = -1;
	/**
	 * Field id of the last clicked header, taken from SortFields and passed to the listener.
	 */
	private int pxField = 0;
	private int pxType = -1 ;//-1 is unsorted, 0 and 1 are the two sort directions
	

	
	private String [] SurplusDays;
	private String [] ExpireDate;
	/**
	 * Set to the length of ExpireDate on each options click.
	 */
	private int index;
	/**
	 * Selects the click target and the badge look. 0 and 1 open the stock detail screen with
	 * different row limits and cached columns, and 2 opens the options detail screen. Only 0
	 * paints the column 1 badge.
	 */
	public int isHangQingType;
	private OnItemLongClickListener kdsOnLongClickListener;




	public StockTableAdapter(Context _context, T[] titles) {
		this.context = _context;
		this.inflater = LayoutInflater.from(this.context);
		this.setTitles(titles);
	}

	public StockTableAdapter(Context _context) {
		this(_context, null);
	}

   public void setTitles(T[] titles){
		this.titles = titles;
	}
   
   public void setDatas(T[][] table){
		this.table = table;
	}
   
   public void setDataColors(int[][] _colors){
	   this.colors=_colors;
   }

	/**
	 * 要显示的行数(除去第一行之后)
	 */
	@Override
	public int getRowCount() {
		// No data means an empty table.
		if (table == null) {
			return 0;
		}
		// With titles, every table row is a body row. Without them, one row fewer is reported,
		// e.g. a 10-row table reports 9.
		if (titles != null && titles.length > 0) {
			return table.length;
		}
		return table.length - 1;
	}

	/**
	 * 要显示的列数(除去第一列之后)
	 */
	@Override
	public int getColumnCount() {
		// The first title belongs to the fixed column, so 6 titles give 5 scrolling columns.
		// Without titles, the width of row 0 is counted the same way, which reads table.
		if (titles != null && titles.length > 0) {
			return titles.length-1;
		}
		return table[0].length - 1;
	}

	@Override
	public View getView(int row, int column, View convertView, ViewGroup parent) {
        // The tag casts below rely on convertView having been created for the same view type.
        int viewType = getItemViewType(row,column) ;



        System.out.println("getItemViewType viewType = " + viewType + ",row = " + row + ",column = " + column + ",convertView =" + convertView);


		CellViewHolder cellViewHolder  = null;
		TwoRowViewHolder twoRowViewHolder  = null;

		if (convertView == null) {
			if(viewType == 0) {
                cellViewHolder  = new CellViewHolder();
		        convertView = inflater.inflate(R.layout.hq_tfh_head_tv_normal, parent, false);
                cellViewHolder.tv_textView = (TextView) convertView.findViewById(R.id.tv_hq_list_head);
                cellViewHolder.pxSVGView = (SVGView) convertView.findViewById(R.id.simg_sort_type);


                convertView.setBackgroundColor(SkinManager.getColor("leftrightSlideWidget_textColor"));
                convertView.setTag(cellViewHolder);
            }else if(viewType == 1) {
		             twoRowViewHolder = new TwoRowViewHolder();
                     convertView = inflater.inflate(R.layout.hq_slv_item_ll_2rows,parent, false);
                     twoRowViewHolder.tv_sub_R = (TextView) convertView.findViewById(R.id.tv_list_item_row2_hgt);
                     twoRowViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_list_item_row1);

					 // Capture the layout's default name size once, from the first name view
					 // inflated.
					 if (defStockTextSize < 0) {
						 defStockTextSize = twoRowViewHolder.tv_title.getTextSize();
					 }

                     twoRowViewHolder.tv_sub = (TextView) convertView.findViewById(R.id.tv_list_item_row2);
					 convertView.setTag(twoRowViewHolder);
			} else {
                cellViewHolder  = new CellViewHolder();
		        convertView = inflater.inflate(R.layout.hq_fth_move_content_tv, parent, false);
                cellViewHolder.tv_textView = (TextView) convertView.findViewById(R.id.tv_fth_move_content);
                convertView.setTag(cellViewHolder);
		    }
		} else {
            if(viewType == 0){
			     cellViewHolder = (CellViewHolder) convertView.getTag();
                 convertView.setBackgroundColor(SkinManager.getColor("leftrightSlideWidget_textColor"));
            }else if(viewType == 1){
  			     twoRowViewHolder = (TwoRowViewHolder) convertView.getTag();
            }else {
			     cellViewHolder = (CellViewHolder) convertView.getTag();
            }
		}

		if (viewType == 0) {
			// Header column c shows titles[c + 1], so the corner cell (column -1) shows titles[0].
			cellViewHolder.tv_textView.setText(titles[column + 1].toString());
            cellViewHolder.tv_textView.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
			// Only the clicked header shows the arrow and every other header hides it, so recycled
			// header views never keep a stale icon.
			if (checkRow == row && checkColumn == column) {
				applySortIcon(cellViewHolder.pxSVGView);
			} else {
				cellViewHolder.pxSVGView.setVisibility(View.GONE);
			}

		} else { 
			if (viewType==1) {
				// Full-width spaces are removed from the name before trimming.
				twoRowViewHolder.tv_title.setText(table[row][0].toString().replaceAll("　", "").trim());
				// Reset to the captured default first; for mainType 8 it is then overridden.
				twoRowViewHolder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, defStockTextSize);
				twoRowViewHolder.tv_sub.setText((String) table[row][1]);



				if (mainType == 8){
					twoRowViewHolder.tv_title.setTextSize((float) 13);

				}


            	twoRowViewHolder.tv_title.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
            	twoRowViewHolder.tv_sub.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
            	// A new rounded badge for each bind, colored per mark below.
            	ShapeDrawable yShape = new ShapeDrawable(new RoundRectShape(new float[] { mCorner,mCorner, mCorner, mCorner,mCorner, mCorner, mCorner, mCorner },null,null));

                // Column 18 holds the mark. HK and HGT get the HqHKMarkColor badge and R gets
                // HqRZRQMarkColor; any other value or an empty one hides the badge.
                codeMark= (String) table[row][18];
                if(!StringUtils.isEmpty(codeMark)){
                    if (codeMark.equals("HK")) {
                        twoRowViewHolder.tv_sub_R.setVisibility(View.VISIBLE);
                        twoRowViewHolder.tv_sub_R.setText("HK");
                        yShape.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
                        twoRowViewHolder.tv_sub_R.setBackgroundDrawable(yShape);

                    }else if (codeMark.equals("HGT")) {
						//沪港通

                        twoRowViewHolder.tv_sub_R.setVisibility(View.VISIBLE);
                        twoRowViewHolder.tv_sub_R.setText("HGT");
                        yShape.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
                        twoRowViewHolder.tv_sub_R.setBackgroundDrawable(yShape);

                    }else if (codeMark.equals("R")) {
                        twoRowViewHolder.tv_sub_R.setVisibility(View.VISIBLE);
                        twoRowViewHolder.tv_sub_R.setText("R");
                        yShape.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
                        twoRowViewHolder.tv_sub_R.setBackgroundDrawable(yShape);
                    }else {
                        twoRowViewHolder.tv_sub_R.setVisibility(View.GONE);
                    }
                }else {
                    twoRowViewHolder.tv_sub_R.setVisibility(View.GONE);
                }

			} else {
				// Data column c shows table[row][c + 2], skipping name and code. For example,
				// column 0 reads index 2 and column 1 reads index 3.
				cellViewHolder.tv_textView.setText(table[row][column + 2].toString());

				if (colors != null) {
					cellViewHolder.tv_textView.setTextColor(colors[row][column + 2]);
				}

                // Clear any badge left on a recycled view; only column 1 sets one again.
                cellViewHolder.tv_textView.setBackgroundDrawable(null);

                // Column 1 (table index 3) is drawn as a centered badge.
                if (column == 1){
                    ShapeDrawable yShape = new ShapeDrawable(new RoundRectShape(new float[] { mCorner,mCorner, mCorner, mCorner,mCorner, mCorner, mCorner, mCorner },null,null));
                    // A status of "1" in column 17 replaces the value with a gray suspended label
                    // in white text.
                    String sStatus = table[row][17] != null ? table[row][17].toString() : "";

                    cellViewHolder.tv_textView.setGravity(Gravity.CENTER);
                    cellViewHolder.tv_textView.setPadding(0,0,0,0);
                    if (sStatus.equals("1") ) {
                        yShape.getPaint().setColor(ResourceUtils.getColor(R.color.hq_zx_background_gray));
                        cellViewHolder.tv_textView.setBackgroundDrawable(yShape);
                        cellViewHolder.tv_textView.setText(ResourceUtils.getString(R.string.kds_hq_zx_suspend));
                        cellViewHolder.tv_textView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
                    }else{
                        if (colors !=null) {
                            yShape.getPaint().setColor(colors[row][column + 2]);
                        }
                        if (table[row][column + 2] != null && !table[row][column + 2].toString().equals("") && !table[row][column + 2].toString().contains("-") &&
                                !table[row][column + 2].toString().equals("0.00") && !table[row][column + 2].toString().equals("0.00%")) {

                            cellViewHolder.tv_textView.setText(table[row][column + 2].toString());
                        }

						// Only type 0 shows the colored badge with white text; other types keep
						// the plain colored text.
						if (isHangQingType == 0){
							cellViewHolder.tv_textView.setBackgroundDrawable(yShape);
							cellViewHolder.tv_textView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
						}
                    }
                }

			}
		}
		// The corner cell (-1, -1) gets no click handling. Every other cell gets new listeners on
		// each bind, replacing those from its previous binding.
		if (row != -1 || column != -1) {
			convertView.setOnClickListener(new RowClickListener(row, column));
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// Every long press, on any cell, goes to the handler set through
					// setKdsOnLongClickListener.
					kdsOnLongClickListener.onLongClick2();
					return true;
				}
			});
		}
		return convertView;
	}

	/**
	 * Keeps the cell it was bound for, so a recycled view acts on its latest row and column.
	 */
	class RowClickListener implements View.OnClickListener {
		int row;
		int column;

		public RowClickListener(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public void onClick(final View v) {
            NBSEventTrace.onClickEvent(v);
            int viewType = getItemViewType(row,column) ;
            // Body cells open details for their row; header cells change the sort.
            if(viewType != 0){
				if (isHangQingType == 0) {
					openStockDetail(row);
				} else if(isHangQingType == 1){
					openStockDetailAlt(row);
				} else if (isHangQingType == 2) {
					openGgqqDetails(row);
				}
            }else{
               	if (row != -1 || column != -1) {
					// Field ids are indexed like titles, so header column c maps to
					// getFieldIds()[c + 1].
					pxField = SortFields.getFieldIds()[column + 1];
					if (column != -1) {
						//点击之后变更排序类型
						cycleSortType();
						// Store the clicked header so the next redraw shows the arrow there.
						checkRow = row;
						checkColumn = column;
						// Redraw first so the icon updates, then report the new field and
						// direction.
						notifyDataSetChanged();

						//排序点击之后需要回调call back
						if (mOnPxChangedListener != null){
							mOnPxChangedListener.onPxChanged(pxField, pxType);
						}
					}
               }
            }
		}
	}

	/**
	 * 打开个股详情界面
	 * 
	 * @param position
	 */
	private void openStockDetail(int position) {
		// Only positions up to table.length - 2 open, e.g. with 10 rows, 0 to 8 open and 9 does
		// not. The whole table is cached with columns 0, 1, 15 and 16, which needs the array to be
		// a String[][] at runtime. The screen gets the position and the column 18 mark.
		Bundle bundle = new Bundle();
		bundle.putInt("HQ_POSITION", position);
		bundle.putString("StockType",table[position][18].toString());
	    if (this.table.length-2 >= position&&table[position]!=null) {
	    	
	        StockCache.init();
            StockCache.cacheStocks((String[][]) table,new int[]{0,1,15,16});
			KActivityMgr.startActivity((ActivityHost) this.context,ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), bundle, false);
	    }
		
	}
	
	/**
	 * 打开个股详情界面
	 * 
	 * @param position
	 */
	private void openStockDetailAlt(int position) {
		// Works like openStockDetail, except that every position up to table.length - 1 opens and
		// columns 0, 1, 16 and 17 are cached.
		Bundle bundle = new Bundle();
		bundle.putInt("HQ_POSITION", position);
		bundle.putString("StockType",table[position][18].toString());
	    if (this.table.length-1 >= position&&table[position]!=null) {
			StockCache.init();
			StockCache.cacheStocks((String[][]) table,new int[]{0,1,16,17});
			KActivityMgr.startActivity((ActivityHost) this.context,ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), bundle, false);

		}
	}

	/**
	 * 打开个股期权详情界面
	 * @param position
	 */
	private void openGgqqDetails(int position) {
		// Passes columns 0 to 3 under STOCKCODE, STOCKNAME, STOCKPRICE and STOCKZDF, the market id
		// parsed from column 13, and both expiry arrays. ExpireDate must already be set, since its
		// length is read.
		Bundle bundle = new Bundle();
		bundle.putInt("HQ_POSITION", position);
		bundle.putString("STOCKCODE",table[position][1].toString());
		bundle.putString("STOCKNAME",table[position][0].toString());
		bundle.putString("STOCKPRICE",table[position][2].toString());
		bundle.putString("STOCKZDF",table[position][3].toString());
		bundle.putInt("marketID", MarketIdParser.parseInt(table[position][13].toString()));
		 index = ExpireDate.length;
		bundle.putInt("index", index);
		bundle.putStringArray("ExpireDate",ExpireDate);
		bundle.putStringArray("SurplusDays",SurplusDays);
		if (this.table.length-1 >= position&&table[position]!=null) {
			// The options screen is started with a plain Intent rather than through KActivityMgr.
			Intent intent = new Intent(context, KdsGgqqDetailsActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);

		}
	}

	public interface OnItemLongClickListener{
    	public void onLongClick2();
	}

    public interface OnPxChangedListener{
		public void onPxChanged(int pxField, int pxType);
	}

    public void setOnPxChangedListener(OnPxChangedListener mOnPxChangedListener) {
		this.mOnPxChangedListener = mOnPxChangedListener;
	}

   public void setKdsOnLongClickListener(OnItemLongClickListener kdsOnLongClickListener){
	   this.kdsOnLongClickListener = kdsOnLongClickListener;
   }



	// cycles the sort type: -1 -> 1 -> 0 -> -1
	private void cycleSortType(){
		// pxType is shared by all columns, so clicking a different header continues the cycle. For
		// example, after one click (1), clicking another header gives 0.
		if(pxType == 0){
			pxType = -1;
		}else if(pxType == 1){
			pxType = 0;
		}else{
			pxType = 1;
		}
	}
	/**
	 * 0 shows the top arrow, 1 the bottom arrow, and -1 hides it; a null view is ignored.
	 */
	private void applySortIcon(SVGView pxSVGView){
		if(pxSVGView != null){
			if(pxType == 0){
				pxSVGView.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_sort_type_top"), null);
				pxSVGView.setVisibility(View.VISIBLE);
			}else if(pxType == 1){
				pxSVGView.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_sort_type_bottom"), null);
				pxSVGView.setVisibility(View.VISIBLE);
			}else{
				pxSVGView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public int getHeight(int row) {
		// The header row uses the title height and all body rows use one item height.
		if(row == -1)
			return this.context.getResources().getDimensionPixelSize(R.dimen.list_title_minheight);
		return this.context.getResources().getDimensionPixelSize(R.dimen.list_item_minheight);
	}

	@Override
	public int getWidth(int column) {
			// Every column, the fixed one included, gets the same width.
			return this.context.getResources().getDimensionPixelSize(R.dimen.hq_list_item_width_column1);
	}

    @Override
    public int getItemViewType(int row, int column) {
        if(row == -1){
            return 0;
        }
        else{
            if(column == -1){
                return 1;
            }
            else{
                return 2;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }


	/**
	 * Stored as given and passed to the options screen on click.
	 */
	public void setSurplusDays(String[] surplusDays) {
		SurplusDays = surplusDays;
	}

	public void setExpireDate(String[] expireDate) {
		ExpireDate = expireDate;
	}


	/**
	 * Holder for header and data cells; pxSVGView is looked up only for header cells.
	 */
	private class CellViewHolder{
	    TextView tv_textView;
		SVGView pxSVGView;
	}

	/**
	 * Holder for the fixed column: name, code and the mark badge.
	 */
	private class TwoRowViewHolder{
		TextView tv_title;
		TextView tv_sub;
        TextView tv_sub_R;
	}

    public void setHangQingType(int isHangQingType) {
        this.isHangQingType = isHangQingType;
    }

    public void setMainType(int type){
		this.mainType = type;
	}

}
