/*
 * A compound view that inflates a warning row with a stock name and code text, a warning info text
 * and a notice icon. The constructor looks up the views and loads the icon from an SVG drawable
 * resource. Nothing in this class writes to the text views.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;

import custom.szkingdom2014.android.phone.R;

public class KdsMyWarningView  extends LinearLayout {

    private TextView tv_stock_name_code;

    private TextView tv_warning_info;

    private SVGView iv_svg_notice;

    public KdsMyWarningView(Context context) {
        // Passes null attributes so code and XML construction share the inflating constructor.
        this(context, null);
    }

    public KdsMyWarningView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kds_my_warning_widget, this, true);
        tv_stock_name_code = (TextView) findViewById(R.id.tv_stock_name_code);
        tv_warning_info = (TextView) findViewById(R.id.tv_warning_info);
        iv_svg_notice = (SVGView) findViewById(R.id.iv_svg_notice);
        // The notice icon is parsed from a drawable resource and set as the SVG renderer.
        iv_svg_notice.setSVGRenderer(new SVGParserRenderer(context,R.drawable.kds_hq_svg_icon_notice), null);

    }

}
