package androidhost;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.CodeSigner;
import java.util.Arrays;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Android's part in reading an APK archive's signature. Robolectric (4.18.1, SDK 35) parses an
 * archive's manifest, but with GET_SIGNATURES it answers null for every file: the JAR (v1) check
 * needs StrictJarFile's native zip reading, which it lacks (and v2/v3 need an Android-only
 * DirectByteBuffer constructor). This reads the v1 signature with the JDK as Android does: every
 * entry outside META-INF must verify and be signed by the same signers, else there is no info.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowArchivePackageManager extends ShadowApplicationPackageManager {

	@Implementation
	@Override
	protected PackageInfo getPackageArchiveInfo(String path, int flags) {
		PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
		if (info == null || (flags & PackageManager.GET_SIGNATURES) == 0) {
			return info;
		}
		// Only the v1 JAR scheme is read, so an APK signed with v2 or v3 alone gives null here,
		// where Android returns its signer.
		try (JarFile jar = new JarFile(path, true)) {
			CodeSigner[] signers = null;
			for (JarEntry entry : Collections.list(jar.entries())) {
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
					continue;
				}
				try (InputStream in = jar.getInputStream(entry)) {
					in.transferTo(OutputStream.nullOutputStream()); // verifies the entry's digest
				}
				CodeSigner[] entrySigners = entry.getCodeSigners();
				if (entrySigners == null || (signers != null && !Arrays.equals(signers, entrySigners))) {
					return null;
				}
				signers = entrySigners;
			}
			if (signers == null) {
				return null;
			}
			info.signatures = new Signature[signers.length];
			for (int i = 0; i < signers.length; i++) {
				info.signatures[i] = new Signature(signers[i].getSignerCertPath().getCertificates().get(0).getEncoded());
			}
			return info;
		} catch (Exception e) { // unreadable, or an entry that fails its digest or signature
			return null;
		}
	}
}
