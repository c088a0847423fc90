/*
 * Exposes the package-scoped permission name string for cloud-to-device push messaging.
 */
package game.pocket.m09;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="game.pocket.m09.permission.C2D_MESSAGE";
    }
}
