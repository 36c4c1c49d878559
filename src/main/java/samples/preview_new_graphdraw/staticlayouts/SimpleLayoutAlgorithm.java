/*
 * Lays vertices along a diagonal, each one five units further than the last.
 */
package samples.preview_new_graphdraw.staticlayouts;

import edu.uci.ics.jung.graph.Vertex;

import samples.preview_new_graphdraw.StaticLayout;
import samples.preview_new_graphdraw.VisVertex;

public class SimpleLayoutAlgorithm extends StaticLayout {

	int i = 0;
	
	@Override
	protected VisVertex createVisVertex(Vertex v) {
		
		// The first argument reads i before the increment, so the vertices land at (0,0), then
		// (5,5).
		return new VisVertex(v, i*5, 5*i++);
		
	}

	
	
	
}
