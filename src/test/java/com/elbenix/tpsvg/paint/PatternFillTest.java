package com.elbenix.tpsvg.paint;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Shader;

import com.elbenix.tpsvg.RenderContext;
import com.elbenix.tpsvg.SVGParserRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pattern fills of an SVG: the subtree's shader is built once; a fill with only an xlink reference uses its target's. */
@RunWith(RobolectricTestRunner.class)
public class PatternFillTest {
	private static final String SVG = "<svg xmlns='http://www.w3.org/2000/svg' viewBox='0 0 20 20'>"
			+ "<defs><pattern id='dots' x='0' y='0' width='4' height='4'><circle cx='2' cy='2' r='1' fill='#ff0000'/></pattern></defs>"
			+ "<rect width='20' height='20' fill='url(#dots)'/></svg>";

	@Test
	public void subtreeShaderIsCachedAndReferenceUsesTarget() {
		RenderContext rc = new SVGParserRenderer(RuntimeEnvironment.getApplication(), SVG).getRenderContext();
		PatternFill dots = rc.patterns.get("dots");
		Shader first = dots.getShader(rc);
		assertNotNull(first);
		assertSame(first, dots.getShader(rc));

		PatternFill ref = new PatternFill();
		ref.setXLinkReferenceId("dots");
		assertNull(ref.getShader(rc));
		ref.setXLinkReferencePatternFill(dots);
		assertSame(first, ref.getShader(rc));
	}
}
