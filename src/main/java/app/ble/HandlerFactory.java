package app.ble;

import android.os.Handler;

import b7.a_2;

import c7.g_2;
import c7.x_2;

import i7.f_2;

public final class HandlerFactory extends g_2 implements a_2<Handler> {

	public static final HandlerFactory instance = new HandlerFactory();

	public HandlerFactory() {
		super(0);
	}

	@Override
	public final Handler invoke() {
		return new Handler();
	}

	@Override
	public final String getName() {
		return StringResolver.resolve("", '\u00c9', '\u0002');
	}

	@Override
	public final f_2 getOwner() {
		return x_2.a(Handler.class);
	}

	@Override
	public final String getSignature() {
		return StringResolver.resolve("", '\u001f', '\u0005');
	}
}
