/*
 * Holds the app's C2D_MESSAGE permission name as a constant string for code to reference.
 */
package david.embarazolite;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE  = "david.embarazolite.permission.C2D_MESSAGE";
	}
}
