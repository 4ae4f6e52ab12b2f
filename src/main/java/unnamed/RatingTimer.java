package unnamed;

import android.os.SystemClock;

import java.util.Locale;

/**
 * Measures time on SystemClock.elapsedRealtime(). Stopped until start(); pause() freezes the
 * elapsed value.
 */
public class RatingTimer {

	private long startTime;
	private long elapsed = 0;
	private boolean running = false;

	public RatingTimer() {
	}

	public void start() {
		this.startTime = SystemClock.elapsedRealtime();
		this.running = true;
	}

	public void pause() {
		this.elapsed = getElapsed();
		this.running = false;
	}

	/**
	 * Milliseconds since start() while running, else the value frozen by pause() (0 before any
	 * start).
	 */
	public long getElapsed() {
		if (this.running) {
			return SystemClock.elapsedRealtime() - this.startTime;
		}
		return this.elapsed;
	}

	/**
	 * The elapsed time in seconds with one decimal, e.g. "5.2 s".
	 */
	public String getElapsedTimeString() {
		return String.format(Locale.US, "%.1f s", getElapsed() / 1000.0);
	}
}
