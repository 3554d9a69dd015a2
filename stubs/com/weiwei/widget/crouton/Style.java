// Stand-in for the Crouton library's Style (repackaged as com.weiwei.widget.crouton): background colour and configuration.
package com.weiwei.widget.crouton;

public class Style {

	/** Crouton 的 INFO：holo 浅蓝底 */
	public static final Style INFO = new Style(0xFF33B5E5, Configuration.DEFAULT);

	final int backgroundColorValue;
	final Configuration configuration;

	private Style(int backgroundColorValue, Configuration configuration) {
		this.backgroundColorValue = backgroundColorValue;
		this.configuration = configuration;
	}
}
