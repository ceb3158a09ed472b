package com.galnotia;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

/**
 * Checks the app's own signing certificate against a fixed hash and ends the process on mismatch.
 */
public class SignatureChecker {

	// Exits the app after a random 2-6 second delay if the signing certificate does not match the expected hash.
	public static void verifySignature(Context context) {
		Signature[] sigs = null;
		try {
			PackageInfo pki = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			sigs = pki.signatures;
		} catch (Exception e) {
		}
		// If the package info lookup fails or returns no signature, the check passes silently.
		// Only the first signature is compared.
		if (sigs == null || sigs[0] == null)
			return;

		String sig = sigs[0].toCharsString();		// 현재 서명값을 가져옵니다.
		// String.hashCode is a 32-bit value, so different certificates can produce the same hash.
		if (sig != null && sig.hashCode() != (Integer.valueOf("1064545897"))) {
			Handler mHandler = new Handler(Looper.getMainLooper());
			Random r = new Random();
			// nextInt(5) gives 0..4, so the delay is 2..6 seconds, e.g. 2 + 3 = 5 seconds gives
			// 5000 ms.
			int time = 2 + r.nextInt(5);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					System.exit(0);
				}
			}, time * 1000);

		}
	}
}
