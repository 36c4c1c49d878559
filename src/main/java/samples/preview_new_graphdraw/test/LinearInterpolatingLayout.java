package samples.preview_new_graphdraw.test;

import samples.preview_new_graphdraw.EmittedLayout;
import samples.preview_new_graphdraw.VisEdge;
import samples.preview_new_graphdraw.VisVertex;
import samples.preview_new_graphdraw.iterablelayouts.InterpolatingIterableLayout;

public class LinearInterpolatingLayout extends InterpolatingIterableLayout {
	
	/**
	 * Sets the end emittedlayout, and the number of frames to use
	 * for interpolation
	 * 
	 */
	public LinearInterpolatingLayout(EmittedLayout endLayout, int frames) {
		super(endLayout, frames);
	}
	
	
	
	/**
	 * Will construct a new VisVertex, that represents the "state" of 'startV' at frame 'thisFrame'
	 */
	@Override
	protected VisVertex interpolateV(VisVertex startV, VisVertex endV, int thisFrame, int numFrames) {
		
		VisVertex vv = startV.copy();
		
		// The 1.0 forces floating-point division; frac runs from 0 at frame 0 to 1 at frame
		// numFrames.
		double frac = 1.0*thisFrame / numFrames;
		
		// Straight-line blend of the two positions, e.g. start x 10, end x 30, frame 1 of 4 gives
		// 10*0.75 + 30*0.25 = 15.
		vv.x = startV.getX() * (1 - frac) + endV.getX() * frac;
		vv.y = startV.getY() * (1 - frac) + endV.getY() * frac;
		
		return vv;
	}

	/**
	 * Will construct a new VisEdge, that represents the "state" of 'startE' at frame 'thisFrame'
	 */
	@Override
	protected VisEdge interpolateE(VisEdge startE, VisEdge endE,
			VisVertex startVertex, VisVertex endVertex, int thisFrame, int numFrames) {

		// Edges are copied onto the interpolated vertices rather than blended; a missing start
		// edge yields null.
		if (startE != null)
			return startE.copy(startVertex, endVertex);
		else
			return null;

	}
	

}
