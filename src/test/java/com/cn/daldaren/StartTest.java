package com.cn.daldaren;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void splashGoesToAdvertWhenABootAdExists() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Intent next = nextStarted(splash);
		assertEquals(AdvertActivity.class.getName(), next.getComponent().getClassName());
	}
}
