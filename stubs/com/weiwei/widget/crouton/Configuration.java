// Stand-in for the Crouton library's Configuration (repackaged as com.weiwei.widget.crouton): how long a crouton shows.
package com.weiwei.widget.crouton;

public class Configuration {

	public static final Configuration DEFAULT = new Configuration(3000);

	final int durationInMilliseconds;

	private Configuration(int durationInMilliseconds) {
		this.durationInMilliseconds = durationInMilliseconds;
	}
}
