package cc.lorderio;

/** Diese Klasse ergänzt die Android_Manifest Datei um notwendige Berechtigungen */
public final class Manifest
{
	public static final class permission	
	{
		/**
		 * Package-scoped permission name guarding cloud-to-device messages sent to this app.
		 */
		public static final String C2D_MESSAGE = "cc.lorderio.permission.C2D_MESSAGE";
	}
}
