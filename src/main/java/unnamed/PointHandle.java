/*
 * Holds one point handle for a HandleOwner: a location, an index and a status, with -1 marking an
 * unset index and status.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

class PointHandle{

	protected Pnt2d point;

	protected int index;

	protected int status;
	final HandleOwner owner;

	public PointHandle(HandleOwner handleOwner){
		owner = handleOwner;
		point = new Pnt2d(0.0, 0.0);
		index = -1;
		status = -1;
	}

	public PointHandle(HandleOwner handleOwner, int i){
		owner = handleOwner;
		point = new Pnt2d(0.0, 0.0);
		index = i;
		status = -1;
	}

	public PointHandle(HandleOwner handleOwner, Pnt2d s, int i){
		owner = handleOwner;
		// Copies the coordinates, so later changes to s do not move this handle.
		point = new Pnt2d(s.x, s.y);
		index = i;
		status = -1;
	}
}
