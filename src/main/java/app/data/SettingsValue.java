package app.data;

public final class SettingsValue {

	/** If this value is now enabled. */
	public boolean enabled;
	/** Label of this value. */
	public String label;
}
