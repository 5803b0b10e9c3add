/*
 * Builds a pattern paint lazily: getShader creates a PatternShader from the stored subtree id and
 * bounds, or else borrows the shader of a linked PatternFill, and caches the result.
 */
package com.elbenix.tpsvg.paint;

import android.graphics.Shader;

import com.elbenix.tpsvg.PatternShader;
import com.elbenix.tpsvg.RenderContext;

public class PatternFill {

	private String mSubtreeId;
	private float x;
	private float y;
	private float width;
	private float height;
	private PatternShader mShader;
	private String mXLinkReferenceId;
	private PatternFill mXLinkReferencePatternFill;
	
	public void setPatternSubtree(String subtreeId) {
		mSubtreeId = subtreeId;
	}
	
	public void setBounds(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public Shader getShader(RenderContext renderContext) {
			
		// Once non-null, the shader is reused, so bounds or a subtree set afterwards have no
		// effect.
		if(mShader == null) {
			
			// The fill's own subtree wins over the link; with neither set, null is returned and
			// creation is tried again on the next call.
			if(mSubtreeId != null) {
				mShader = new PatternShader(renderContext, mSubtreeId, x, y, width, height);
			} else if(mXLinkReferencePatternFill != null) {
				//Use shader from reference pattern fill
				mShader = (PatternShader) mXLinkReferencePatternFill.getShader(renderContext);
			}
		}

		return mShader;
	}

	public void setXLinkReferenceId(String xlinkRef) {
		mXLinkReferenceId = xlinkRef;
	}
	
	public String getXLinkReferenceId() {
		return mXLinkReferenceId;
	}
	
	public void setXLinkReferencePatternFill(PatternFill pattern) {
		mXLinkReferencePatternFill = pattern;
	}
}
