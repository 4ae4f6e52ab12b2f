package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Named double values; a later put of the same name replaces the earlier value.
 */
public class Variables {

	private final Map<String, Double> values = new HashMap<String, Double>();

	/**
	 * The flag is not used.
	 */
	public Variables(final boolean flag) {
	}

	public void put(final String name, final double value) {
		this.values.put(name, value);
	}
}
