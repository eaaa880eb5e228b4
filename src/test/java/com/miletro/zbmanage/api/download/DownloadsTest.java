/*
 * Exercises the download code against the stubbed backend from four entry points. The first is the
 * service view model, which fetches upgrade info and then the offered APK. The others are the
 * upgrade controller's document download, a download manager pool fed with records built by that
 * controller, and a bare task made by the task factory. Each test subscribes to a state stream,
 * appends the reported download flags or errors to the shared heard list, and polls that list with
 * waitFor because results arrive asynchronously. BackendStub settings decide what the server
 * answers, so they must come before the put or subscribe they are meant to affect.
 */
package com.miletro.zbmanage.api.download;

import android.Manifest;

import com.miletro.common.entity.UpgradeInfo;
import com.miletro.zbmanage.api.download.bean.DownloadRecord;
import com.miletro.zbmanage.api.download.exception.PoolUpToTheLimitException;
import com.miletro.zbmanage.api.download.exception.TaskAlreadyAddInPoolException;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.testing.AppTestBase;
import com.miletro.zbmanage.utils.FileUtil;
import com.miletro.zbmanage.utils.OKHttpUtil;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendStub;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W2: the download calls no screen makes yet: the view model's upgrade info and APK download, the document download, the task pool. */
public class DownloadsTest extends AppTestBase {

    /**
     * Thread-safe list, because subscriber callbacks can run on background threads while waitFor
     * reads it from the test thread. It holds Integer flags, Throwables, or the string "done".
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    private ServiceViewModel viewModel() {
        return new ServiceModule().provideViewModel(app.getAppComponent().apiService(),
                app.getAppComponent().providesSharePreference());
    }

    /**
     * Builds a fresh config for each caller. Its base URL is one Observable value: the download
     * base path followed by "download/chs/".
     */
    private static DownloadConfig config() {
        DownloadConfig config = new DownloadConfig();
        config.setBaseUrlObservable(Observable.just(FileUtil.getDownloadApkBasePath() + "download/chs/"));
        return config;
    }

    /**
     * Blocks on an io-thread subscription for the first upgrade answer and returns its first
     * offered version. An empty versions list would throw here rather than in an assertion.
     */
    private UpgradeInfo offered(ServiceViewModel viewModel) {
        return viewModel.getUpgradeInfo().subscribeOn(Schedulers.io()).blockingFirst().getVersions().get(0);
    }

    @Test
    public void viewModelDownloadsTheOfferedApk() throws Exception {
        ServiceViewModel viewModel = viewModel();
        // The stub offers version 1.2 over 1.0, and the offered info then names the file
        // "zbmanage_1.2.apk".
        BackendStub.setUpgrade("1.2", "1.0");
        UpgradeInfo info = offered(viewModel);
        assertEquals("zbmanage_1.2.apk", info.getUpdateFile());
        // Without the storage permission the subscription ends in an error, so exactly one item,
        // the Throwable, reaches heard. Removing it empties the list for the next phase.
        viewModel.downloadFile(app, info).subscribe(r -> heard.add(r.getDownloadState().getDownloadFlag()), heard::add);
        waitFor(() -> heard.size() == 1);
        assertEquals("请到手机“设置”——“权限管理”中开启权限", ((Throwable) heard.remove(0)).getMessage());

        // Granting the permission through the Robolectric shadow lets the same call go on to the
        // real download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewModel.downloadFile(app, info).subscribe(r -> heard.add(r.getDownloadState().getDownloadFlag()), heard::add);
        waitFor(() -> heard.contains(9998));
        // The file must be 64 * 1024 = 65536 bytes and begin with "PK", the zip signature that APK
        // files carry.
        byte[] apk = Files.readAllBytes(viewModel.getApkFile(info).toPath());
        assertEquals(64 * 1024, apk.length);
        assertEquals("PK", new String(apk, 0, 2, StandardCharsets.US_ASCII));

        // A version containing "../" segments would yield a file name that climbs out of the
        // download folder. The IllegalArgumentException comes from the downloadFile call itself,
        // before any subscription.
        BackendStub.setUpgrade("1/../../../evil", "1.0");
        UpgradeInfo escaping = offered(viewModel);
        assertThrows(IllegalArgumentException.class, () -> viewModel.downloadFile(app, escaping));
    }

    @Test
    public void docFileDownloadsIntoTheApkFolder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpgradeDownloadController controller = new UpgradeDownloadController();
        controller.downloadDocFile(app, "upload/hetong/caigou.docx")
                .subscribe(r -> heard.add(r.getDownloadState().getDownloadFlag()), heard::add);
        waitFor(() -> heard.contains(9998));
        // The document is looked up by its last path segment only, and the test expects it beside
        // the APKs in the version APK folder.
        File doc = controller.getDocFile("caigou.docx");
        assertEquals(FileUtil.getVersionApkFolder(), doc.getParentFile());
        assertTrue(new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8).startsWith("医疗设备采购合同"));
    }

    @Test
    public void taskPoolDownloadsReportsAndRemovesTasks() throws Exception {
        DownloadConfig config = config();
        // A limit of two admits the APK and the first document, so the third put throws
        // PoolUpToTheLimitException.
        config.setMaxTaskNum(2);
        DownloadManager manager = new DownloadManager(config, OKHttpUtil.getOkHttpClient(false, false));
        List<Integer> counts = new CopyOnWriteArrayList<>();
        manager.receiveStates().subscribe(r -> heard.add(r.getDownloadState().getDownloadFlag()));
        manager.receiveNumberChange().subscribe(counts::add);
        UpgradeDownloadController controller = new UpgradeDownloadController();
        DownloadRecord apkRecord = controller.getDownloadRecord(offered(viewModel()));
        DownloadRecord docRecord = controller.getDownloadRecordDocFile("upload/hetong/baojie.docx");

        BackendStub.failNextDownloads(2); // both first tries fail: they stay pooled until their retries
        assertTrue(manager.put(apkRecord));
        // Putting the same record again while it is still pooled throws
        // TaskAlreadyAddInPoolException.
        assertThrows(TaskAlreadyAddInPoolException.class, () -> manager.put(apkRecord));
        assertTrue(manager.put(docRecord));
        assertThrows(PoolUpToTheLimitException.class, () -> manager.put(controller.getDownloadRecordDocFile("upload/hetong/jinxiu.doc")));
        waitFor(() -> counts.size() == 4); // two added, two removed when done
        File apk = new File(apkRecord.getSavePath(), apkRecord.getSaveName());
        File doc = new File(docRecord.getSavePath(), docRecord.getSaveName());
        assertEquals(64 * 1024, apk.length());
        assertTrue(new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8).startsWith("医院保洁服务合同"));
        // The temporary part file must be gone once the download has completed.
        assertFalse(new File(apkRecord.getTempPath(), apkRecord.getTempName()).exists());
        // Each record reports 9998 exactly once, even though each record's first try failed.
        assertEquals(2, heard.stream().filter(flag -> flag.equals(9998)).count());

        // Pausing the finished APK record is expected to remove its saved file and end with flag
        // 9993. Deleting the document removes its file and ends with 9999.
        manager.pause(apkRecord);
        assertFalse(apk.exists());
        assertEquals(9993, heard.get(heard.size() - 1));
        manager.delete(docRecord);
        assertFalse(doc.exists());
        assertEquals(9999, heard.get(heard.size() - 1));
        // Six count changes in total: the four awaited above, plus one from the pause and one from
        // the delete.
        assertEquals(6, counts.size());
    }

    @Test
    public void pooledDownloadOverALongerLeftoverPartGetsTheWholeFile() throws Exception {
        DownloadManager manager = new DownloadManager(config(), OKHttpUtil.getOkHttpClient(false, false));
        manager.receiveStates().subscribe(r -> heard.add(r.getDownloadState().getDownloadFlag()));
        DownloadRecord record = new UpgradeDownloadController().getDownloadRecordDocFile("upload/hetong/caigou.docx");
        // a part left from a longer file of the same name: the range starts past the end, the server sends all of it (200)
        Files.write(new File(record.getTempPath(), record.getTempName()).toPath(), new byte[4096]);
        manager.put(record);
        // Waiting for either 9998 or 9996 ends the wait on either outcome. The next assertion then
        // requires 9998 to be the last flag.
        waitFor(() -> heard.contains(9998) || heard.contains(9996));
        assertEquals(9998, heard.get(heard.size() - 1));
        String doc = new String(Files.readAllBytes(new File(record.getSavePath(), record.getSaveName()).toPath()), StandardCharsets.UTF_8);
        // The saved file must hold the whole document from its first text to its last line, with
        // none of the 4096 leftover zero bytes in front.
        assertTrue(doc.startsWith("医疗设备采购合同") && doc.endsWith("示例文件：upload/hetong/caigou.docx\n"));
    }

    @Test
    public void plainDownloadPausedBeforeItsAnswerEndsPaused() {
        DownloadRecord record = new UpgradeDownloadController().getDownloadRecordDocFile("upload/hetong/caigou.docx");
        // A factory-built task runs without any manager, so its own stream carries every flag, the
        // error and the completion.
        DownloadTask task = new DownloadTaskFactory(OKHttpUtil.getOkHttpClient(false, false)).otherDownloadTask(record, config());
        task.start().subscribe(r -> heard.add(r.getDownloadState().getDownloadFlag()), heard::add, () -> heard.add("done"));
        // Pausing at once, before the server answers, must still end the stream. "done" is the
        // last item and 9993 the flag just before it.
        task.pause();
        waitFor(() -> heard.contains("done"));
        assertEquals(9993, heard.get(heard.size() - 2));
    }
}
