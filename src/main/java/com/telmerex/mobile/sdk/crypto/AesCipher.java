/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, and produces random
 * bytes. Calls must come in order: initCiphers creates both Cipher instances and the SecureRandom,
 * then setKeys binds both ciphers to one key and IV, and only then can encrypt, decrypt and
 * randomBytes run. Every GeneralSecurityException is rethrown as CryptoException2.
 */
package com.telmerex.mobile.sdk.crypto;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{
	private byte[] iv;
	private byte[] key;

	private Cipher encryptCipher;
	private Cipher decryptCipher;

	private IvParameterSpec ivSpec;
	private SecretKeySpec keySpec;

	private SecureRandom random;

	public AesCipher(Context context)
	{
	}

	/**
	 * Needs initCiphers to have run first, because random is only created there.
	 */
	public byte[] randomBytes(int count)
	{
		byte[] byteBuffer = new byte[count];
		random.nextBytes(byteBuffer);
		return byteBuffer;
	}

	public byte[] encrypt(byte[] toEncrypt) throws CryptoException2
	{
		byte[] encryptedValue = null;
		try
		{
			// doFinal handles the whole input in one call and then resets the cipher to its last
			// init state, so encrypt can be called again without calling setKeys.
			encryptedValue = encryptCipher.doFinal(toEncrypt);
		} catch (GeneralSecurityException gse)
		{
			throw new CryptoException2(gse);
		}
		return encryptedValue;
	}


	public void initCiphers() throws CryptoException2
	{
		try
		{
			// Separate instances are needed because one Cipher holds a single mode at a time, and
			// both modes are initialised together in setKeys.
			encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			random = new SecureRandom();
		} catch (GeneralSecurityException gse)
		{
			throw new CryptoException2(gse);
		}
	}

	public void setKeys(byte[] iv, byte[] key) throws CryptoException2
	{
		// Cloning keeps later changes to the caller's arrays from altering the stored key and IV.
		this.iv = iv.clone();
		this.key = key.clone();

		try
		{
			keySpec = new SecretKeySpec(this.key, "AES");
			ivSpec = new IvParameterSpec(this.iv);

			// Both ciphers share keySpec and ivSpec, so decrypt reverses only data produced by
			// encrypt under the same setKeys call.
			decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		} catch (GeneralSecurityException gse)
		{
			throw new CryptoException2(gse);
		}
	}

	public byte[] decrypt(byte[] toDecrypt) throws CryptoException2
	{
		byte[] descryptedValue = null;
		try
		{
			descryptedValue = decryptCipher.doFinal(toDecrypt);
		} catch (GeneralSecurityException gse)
		{
			throw new CryptoException2(gse);
		}
		return descryptedValue;
	}
}
