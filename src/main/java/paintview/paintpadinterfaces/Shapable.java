/*
 * Lets a shape read its tool's press point, current point and path.
 */
package paintview.paintpadinterfaces;

import android.graphics.Path;

import paintview.painttools.FirstCurrentPosition;

public interface Shapable {

	void setShap(ShapesInterface shape);

	FirstCurrentPosition getFirstLastPoint();

	Path getPath();
}
