package com.belnofen.livefood2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.belnofen.livefood2.AppTestCase;
import com.belnofen.livefood2.domain.dao.IFoodDAO;
import com.google.inject.Key;
import com.google.inject.name.Names;

import org.junit.Test;

public class WelcomeTest extends AppTestCase {

	@Test
	public void freshInstallFillsFoodsPostsTokenAndOpensChooseLogin() throws Exception {
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		int tokens = sServer.deviceTokens.size();
		Welcome welcome = start(Welcome.class);
		waitForStarted(welcome, ChooseLogin.class);
		IFoodDAO foods = injector().getInstance(Key.get(IFoodDAO.class, Names.named("LocalFoodDAO")));
		assertEquals("312", foods.findUniqueByName("面包").getCalorie());
		assertFalse(foods.findByName("mianbao").isEmpty());
		waitUntil(() -> sServer.deviceTokens.size() == tokens + 1);
	}
}
