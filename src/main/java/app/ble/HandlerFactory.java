package app.ble;

import android.os.Handler;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

public final class HandlerFactory extends FunctionReference implements Function0 {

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
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(Handler.class);
	}

	@Override
	public final String getSignature() {
		return StringResolver.resolve("", '\u001f', '\u0005');
	}
}
