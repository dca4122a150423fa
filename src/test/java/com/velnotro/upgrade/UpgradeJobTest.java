/*
 * End-to-end upgrade tests against a local LauncherApiServer that the app's requests reach as a
 * proxy. A check started from the about row fills the new-version panel. The download runs in
 * UpgradeService, which hands the file to the package installer. installApk refuses any file whose
 * signature differs from the installed app's. releaseCertificate reads the release key, and
 * installedAppSignedBy writes a certificate into the installed package's info, so each test
 * decides which signature the check compares against. startServer and stopServer give each test a
 * fresh server and clear the proxy afterwards.
 */
package com.velnotro.upgrade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.velnotro.MainActivity;
import com.velnotro.R;
import com.velnotro.Screens;
import com.velnotro.config.ServerUrls;

import androidhost.AndroidHost;
import androidhost.ShadowArchivePackageManager;
import launcherapi.LauncherApiServer;
import my.common.network.RequestManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Check version, panels, download, verified install. Robolectric can't read an APK's
 * signature (see ShadowArchivePackageManager, which reads it from the file as Android would).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArchivePackageManager.class)
public class UpgradeJobTest {

	/**
	 * The built release. Its folder is served for downloads, and its bytes are the reference for
	 * the downloaded copy.
	 */
	private static final File RELEASE = new File("target/releases/velnotro-1.1.apk");
	private LauncherApiServer server;

	@Before
	public void startServer() throws Exception {
		// The first folder holds the API's data; the second holds the files it serves for
		// download.
		server = new LauncherApiServer(new File("stubs/host/data/launcher-api"), RELEASE.getParentFile());
		server.start();
		server.useAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
		LauncherApiServer.clearProxy();
	}

	@Test
	public void checkDownloadAndInstallFromTheAboutRow() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The installed app is signed with the release key, so the downloaded release passes the
		// signature check and the installer starts.
		installedAppSignedBy(releaseCertificate());

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity about = Screens.open(Screens.open(main, R.id.setting).get(), R.id.about).get();
		UpgradeActivity upgrade = (UpgradeActivity) Screens.open(about, R.id.checkVersion).get();
		View panel = upgrade.findViewById(R.id.newVersionInfoDiv);
		// The check runs asynchronously, so the test waits until the panel becomes visible.
		assertTrue(AndroidHost.runUntil(() -> panel.getVisibility() == View.VISIBLE));
		assertEquals("1.1 版本更新", text(upgrade, R.id.newVersionInfoTitle));
		LinearLayout features = upgrade.findViewById(R.id.featureContainer);
		// Three features are listed, and the second is numbered "2)", so numbering starts at 1.
		assertEquals(3, features.getChildCount());
		assertEquals("2)", text(features.getChildAt(1), R.id.num));
		assertEquals("优化应用列表加载速度", text(features.getChildAt(1), R.id.feature));
		assertEquals(View.GONE, upgrade.findViewById(R.id.progressBar).getVisibility());
		// It sent the installed version and the channel from assets/channel.ini (Volley kept the answer).
		assertNotNull(RequestManager.getInstance().getRequestQueue().getCache()
				.get("0:" + ServerUrls.getUpgradeUrl() + "?current_version=1.0&channel=official"));

		// The click only sends a start intent. The test then builds the service from that intent
		// and runs startCommand, with flags 0 and startId 1, itself.
		upgrade.findViewById(R.id.downloadBtn).performClick();
		Intent download = shadowOf(upgrade).getNextStartedService();
		UpgradeService service = Robolectric.buildService(UpgradeService.class, download).create().startCommand(0, 1).get();
		// An activity started on the application marks the end of the download and the start of
		// the install.
		assertTrue(AndroidHost.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
		// It ran in the foreground while downloading.
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		// Foreground mode was entered during the download and left once it finished.
		assertTrue(shadowOf(service).isForegroundStopped());

		// The file lands in the app's "apk_files/Cache" folder under the release's file name.
		File apk = new File(StorageUtils.getOwnCacheDirectory(app, "apk_files/Cache"), RELEASE.getName());
		assertArrayEquals(Files.readAllBytes(RELEASE.toPath()), Files.readAllBytes(apk.toPath()));
		// The installer intent is an ACTION_VIEW with the package-archive MIME type and the
		// downloaded file as its data path.
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getAbsolutePath(), installer.getData().getPath());

		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// The download notification uses id 1, so the finished state can be read back under that
		// id.
		Notification done = notifications.getNotification(1);
		// The size is given in MiB to one decimal place; for example, 5,452,595 bytes gives "5.2",
		// so the text is "5.2MB/5.2MB".
		String mb = String.format("%.1f", RELEASE.length() / (1024.0 * 1024));
		// contentView is a RemoteViews, so applying it builds a real view from which progressInfo
		// can be read.
		assertEquals(mb + "MB/" + mb + "MB", text(done.contentView.apply(app, new FrameLayout(app)), R.id.progressInfo));
		// FLAG_NO_CLEAR is off, so the user can dismiss the finished notification.
		assertEquals(0, done.flags & Notification.FLAG_NO_CLEAR);

		// A download the server answers with an error takes its notification away and says so.
		Intent missing = new Intent(download).putExtra("KEY_FOR_APK_URL",
				download.getStringExtra("KEY_FOR_APK_URL").replace(RELEASE.getName(), "missing.apk"));
		// The intent is copied from the first download with only the file name changed, so the
		// server's error answer is the only difference.
		Robolectric.buildService(UpgradeService.class, missing).create().startCommand(0, 1);
		assertTrue(AndroidHost.runUntil(() -> "下载app出错".equals(ShadowToast.getTextOfLatestToast())));
		// On error, notification 1 is removed rather than left showing progress.
		assertNull(notifications.getNotification(1));
	}

	@Test
	public void panelsAndSpinnerFollowTheServersAnswer() throws Exception {
		// A stand-in whose newest release is the installed 1.0 answers that no upgrade is needed.
		File data = Files.createTempDirectory("releases").toFile();
		// The newest release listed equals the installed 1.0, so the check answers that no upgrade
		// is needed.
		Files.writeString(new File(data, "releases.json").toPath(), "[{\"version\":\"1.0\",\"apk\":\"x.apk\"}]");
		LauncherApiServer newest = new LauncherApiServer(data, RELEASE.getParentFile());
		newest.start();
		newest.useAsProxy();
		// Building the activity directly starts the check at setup, with no navigation needed.
		UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		View noNeed = upgrade.findViewById(R.id.noNeedUpgradeInfoDiv);
		assertTrue(AndroidHost.runUntil(() -> noNeed.getVisibility() == View.VISIBLE));
		assertEquals("已经是最新版本", text(upgrade, R.id.noNeedUpgradeInfoTitle));
		assertEquals(View.GONE, upgrade.findViewById(R.id.newVersionInfoDiv).getVisibility());

		// Its port now refuses connections: the spinner goes, no panel shows, ErrorMessages' text is logged.
		newest.stop();
		// Once the server stops, the request fails. The test waits for the network error text to
		// be logged under the UpgradeActivity tag.
		UpgradeActivity failed = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		assertTrue(AndroidHost.runUntil(() -> ShadowLog.getLogsForTag("UpgradeActivity").stream()
				.anyMatch(l -> "网络不可用，请检查网络连接".equals(l.msg))));
		// After a failure, the spinner and both panels are all hidden.
		assertEquals(View.GONE, failed.findViewById(R.id.progressBar).getVisibility());
		assertEquals(View.GONE, failed.findViewById(R.id.newVersionInfoDiv).getVisibility());
		assertEquals(View.GONE, failed.findViewById(R.id.noNeedUpgradeInfoDiv).getVisibility());

		// A forced upgrade shows the new version's panel, as a recommended one does.
		UpgradeActivity forced = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		// handleResponse is fed the JSON directly, with no network involved, to test the
		// FORCE_UPGRADE command on its own.
		new CheckVersionListener(forced).handleResponse("{\"cmd\":\"FORCE_UPGRADE\",\"newApkVersion\":\"1.1\",\"newFeatures\":[]}");
		assertEquals(View.VISIBLE, forced.findViewById(R.id.newVersionInfoDiv).getVisibility());
		assertEquals(View.GONE, forced.findViewById(R.id.noNeedUpgradeInfoDiv).getVisibility());

		// The stand-in's error object (a request without current_version), then a body that isn't JSON.
		String errorObject = new String(new URL("http://127.0.0.1:" + server.getPort()
				+ "/velnotro.php/upgrade/check_version?channel=official").openStream().readAllBytes(), StandardCharsets.UTF_8);
		// Both bodies must produce the same result: the spinner hidden and the error title shown
		// in the no-upgrade panel.
		for (String body : new String[] { errorObject, "<html>bad gateway</html>" }) {
			// A fresh activity for each body keeps one case's panels from affecting the other's.
			UpgradeActivity shown = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
			new CheckVersionListener(shown).handleResponse(body);
			assertEquals(View.GONE, shown.findViewById(R.id.progressBar).getVisibility());
			assertEquals(View.VISIBLE, shown.findViewById(R.id.noNeedUpgradeInfoDiv).getVisibility());
			assertEquals("检查更新出错", text(shown, R.id.noNeedUpgradeInfoTitle));
		}
	}

	@Test
	public void installerRefusesAFileNotSignedAsThisApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The release stripped of its signature: Android reads no certificates from it.
		File unsigned = File.createTempFile("unsigned", ".apk");
		// Every entry except those under META-INF, where JAR signature files live, is copied, so
		// the result carries no certificates.
		try (ZipFile in = new ZipFile(RELEASE); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(unsigned))) {
			for (ZipEntry entry : Collections.list(in.entries())) {
				if (!entry.getName().startsWith("META-INF/")) {
					// A fresh entry carrying only the name is written, so the copy does not reuse
					// the original entry's stored sizes or method.
					out.putNextEntry(new ZipEntry(entry.getName()));
					in.getInputStream(entry).transferTo(out);
				}
			}
		}
		installedAppSignedBy(releaseCertificate());
		// First refusal: the file has no signature, although the installed app carries the release
		// key.
		UpgradeService.installApk(app, Uri.fromFile(unsigned));
		// The signed release, while the installed app is signed by another key.
		installedAppSignedBy(new byte[] { 1, 2, 3 });
		// Second refusal: the file is properly signed, but the installed app's certificate is
		// different.
		UpgradeService.installApk(app, Uri.fromFile(RELEASE.getAbsoluteFile()));

		// Neither call started the installer.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Exactly two refusal lines are logged, one for each call.
		assertEquals(2, ShadowLog.getLogsForTag("UpgradeService").stream()
				.filter(l -> l.msg.startsWith("apk package or signature does not match")).count());
	}

	private static byte[] releaseCertificate() throws Exception {
		// Loads the release keystore and returns the encoded form of the certificate stored under
		// the "velnotro" alias.
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream("target/release.keystore")) {
			keyStore.load(in, "android".toCharArray());
		}
		return keyStore.getCertificate("velnotro").getEncoded();
	}

	/** The installed app's signature as Android knows it. */
	private static void installedAppSignedBy(byte[] certificate) {
		Application app = RuntimeEnvironment.getApplication();
		// Each call replaces the installed package's signatures, so the most recent call decides
		// what installApk compares against.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(certificate) };
	}

	private static String text(Object parent, int id) {
		// Accepts an Activity or a View, because feature rows and the applied notification layout
		// are searched as views.
		View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
