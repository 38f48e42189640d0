/*
 * Loads a device protocol and keeps downloaded protocol packages up to date. Parsing goes through
 * XMLContentHandler: its request points go to RequestMgr, and its YX, YC, YK, block, group and
 * record lists go to DataMgr. The singleton holds both managers. updateLocalProtocol compares each
 * LocalProtocol with what LocalModel has recorded. When the copy is absent or stale, it downloads
 * the package with OkHttp into external storage /protocol/deviceType_version_appVersion, unzips it
 * there, records it in LocalModel and removes the previously recorded directory. Downloads are
 * asynchronous, so the check returns before any file is written.
 */
package calremex.zallavia.com.module_local.protocol;

import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xml.sax.helpers.DefaultHandler;

import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.LocalProtocol;
import calremex.zallavia.com.module_local.model.local.LocalModel;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;
import calremex.zallavia.com.module_local.protocol.requestManager.RequestMgr;
import calremex.zallavia.com.module_local.util.FileUtils;

/**
 * Description:
 * 本地协议管理类
 */
public class ProtocolMgr extends DefaultHandler{
    /**
     * Both managers are filled in by getInstance, and every parse and role update forwards to
     * them.
     */
    private RequestMgr mRequestService;
    private DataMgr mAnalysisService;

    public static final int MANUFACTOR = 1; //厂商
    public static final int ENGINEER = 2; //工程商
    public static final int CUSTOMER = 3; //客户
    private static ProtocolMgr mService;
    /**
     * Wires the RequestMgr and DataMgr singletons into the new instance. An object made with new
     * ProtocolMgr() has null managers, so setPath, setProtocolStream and updateUserRole need an
     * instance obtained here.
     */
    public static ProtocolMgr getInstance() {
        if (mService == null) {
            synchronized (ProtocolMgr.class) {
                mService = new ProtocolMgr();
                mService.mRequestService = RequestMgr.getInstance();
                mService.mAnalysisService = DataMgr.getInstance();
            }
        }
        return mService;
    }

    public void updateData() {
    }

    /**
     * Forwards a role change to the request side first, then to the data side.
     */
    public void updateUserRole() {
        mRequestService.updateUserRole();
        mAnalysisService.updateUserRole();
    }

    /**
     * The model reaches RequestMgr before parsing, so it is in place when analysis calls setup.
     * Returns false if the file can't be opened or parsed.
     */
    public boolean setPath(String path, APPModel deviceType) {
        mRequestService.setModel(deviceType);
        return analysis(path, null);
    }
    /**
     * Works like setPath for an already open stream, but the boolean result is dropped.
     */
    public void setProtocolStream(InputStream is, APPModel deviceType){
        mRequestService.setModel(deviceType);
        analysis(null, is);
    }

    /**
     * A non-null stream takes precedence over path. The whole document is parsed before anything
     * is pushed. Any exception, whether from opening, parsing or either manager's setup, is
     * printed and reported as false. Sections absent from the XML reach the managers as null
     * lists.
     */
    private boolean analysis(String path, InputStream is) {
        try {
            if (is == null) {
                is = new FileInputStream(path);
            }
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLContentHandler handler = new XMLContentHandler();
            // Parsing is synchronous, so the handler's lists are complete once this returns.
            parser.parse(is, handler);

            //请求
            mRequestService.setup(
                    handler.getRequestPointList());

            //解析
            mAnalysisService.setup(handler.getYxPointList(),
                    handler.getYcPointList(),
                    handler.getYkPointList(),
                    handler.getYkBlockList(),
                    handler.getGroupMap());
            // Record lists come in pairs, the plain section and its _SCREEN counterpart, for grid,
            // alarm, user log and power.
            mAnalysisService.setupRecord(handler.getGridPointList(),
                    handler.getGridScreenPointList(), handler.getAlarmPointList(), handler.getAlarmScreenPointList(),
                    handler.getUserlogerPointList(), handler.getUserlogerScreenPointList(), handler.getPowerPointList(),
                    handler.getPowerScreenPointList());
            is.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断本地是否需要下载协议,若需要则下载
     * @param localProtocolList
     */
    public void updateLocalProtocol(List<LocalProtocol> localProtocolList) {
        // Entries with a blank appVersion or URL are skipped. A download starts when LocalModel
        // has no path for the device type and version, when the recorded path no longer exists, or
        // when the recorded version differs from appVersion. For example, recorded "3" with
        // appVersion "4" triggers one, while equal strings do not.
        for (int i = 0; i < localProtocolList.size(); i++) {
            LocalProtocol localProtocol = localProtocolList.get(i);
            if (localProtocol.getAppVersion() == null || localProtocol.getAppVersion().trim().isEmpty()) {
                continue;
            }
            if (StringUtils.isTrimEmpty(localProtocol.getUrl())) {
                continue;
            }
            // Taken before downloading, so the callback knows which older directory to remove.
            String currentPath = protocolCurrentPath(localProtocol);
            String localProtocolPath = LocalModel.getLocalProtocolPath(localProtocol.getDeviceType(),
                    localProtocol.getVersion());
            if (StringUtils.isTrimEmpty(localProtocolPath)) {
                downLocalProtocol(localProtocol, currentPath);
            } else {
                File localFile = new File(localProtocolPath);
                if(!localFile.exists()){
                    downLocalProtocol(localProtocol, currentPath);
                }else {
                    String localVersion = LocalModel.getLocalProtocolVersion(localProtocol.getDeviceType(), localProtocol.getVersion());
                    if (!localProtocol.getAppVersion().equals(localVersion)) {
                        downLocalProtocol(localProtocol, currentPath);
                    }
                }
            }
        }
    }

    /**
     * Builds the target as root/deviceType_version_appVersion/last URL segment. Nothing is
     * requested unless that directory lies strictly inside the root and the file lies strictly
     * inside the directory. A URL ending in "/" gives an empty file name, so the file path
     * canonicalises to the directory itself and is rejected.
     */
    private void downLocalProtocol(final LocalProtocol localProtocol, final String currentPath) {
        if(StringUtils.isTrimEmpty(localProtocol.getUrl())){
            return;
        }
        String rootPath = protocolRootPath();
        String targetDirPath = protocolDirPathWithOutAppVersion(localProtocol) + "_" + localProtocol.getAppVersion();
        String targetFilePath = targetDirPath + "/" + localProtocol.getUrl().substring(localProtocol.getUrl().lastIndexOf("/") + 1);
        if (!isInside(rootPath, targetDirPath) || !isInside(targetDirPath, targetFilePath)) {
            Log.i("DOWNLOAD", "download failed");
            return;
        }
        final long startTime = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(localProtocol.getUrl()).build();
        Call call = client.newCall(request);
        // The request is queued and its callbacks run on OkHttp's threads, so several entries may
        // download at once and this method returns immediately.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.i("DOWNLOAD", "download failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Copies the body to disk in 2048-byte chunks, unzips it alongside, records the
                // directory in LocalModel, then deletes the old directory. Any exception logs a
                // failure and skips the remaining steps, and both streams are closed in finally.
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    String path = protocolRootPath();
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    // protocolFilePath also creates the appVersion directory, which must exist
                    // before the FileOutputStream opens.
                    String filePath = protocolFilePath(localProtocol);
                    File file = new File(filePath);
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    Log.i("DOWNLOAD", "download success");
                    long time = System.currentTimeMillis() - startTime;
                    Log.i("DOWNLOAD", "totalTime=" + time);
                    //解压
                    unZip(filePath);
                    // Drops the last ".zip" and everything after it, so .../A_1-2_5/p.zip gives
                    // .../A_1-2_5/p. If the path has no ".zip", substring(0, -1) throws, the catch
                    // logs a failure and nothing is recorded.
                    String directoryPath = filePath.substring(0, filePath.lastIndexOf(".zip"));
                    LocalModel.saveLocalProtocol(localProtocol, directoryPath);
                    // The old directory is deleted only if one is known, it differs from the new
                    // directory and it lies inside the protocol root.
                    if (!StringUtils.isTrimEmpty(currentPath)&&!protocolDirPath(localProtocol).equals(currentPath)
                            && isInside(protocolRootPath(), currentPath)) {
                        FileUtils.deleteDirectory(currentPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("DOWNLOAD", "download failed");

                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates only the last level if it is missing. Every path helper calls this, so the root
     * exists before any child directory is made.
     */
    private String protocolRootPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/protocol";
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdir();
        }
        return path;
    }

    /**
     * Dots become dashes, so version "1.2.3" with device type A gives root/A_1-2-3. The version
     * must not be null.
     */
    private String protocolDirPathWithOutAppVersion(LocalProtocol localProtocol) {
        String version = localProtocol.getVersion();
        if (version.contains(".")) {
            version = version.replace(".", "-");
        }
        String directoryName = localProtocol.getDeviceType() + "_" + version;
        return protocolRootPath() + "/" + directoryName;
    }

    /**
     * Appends the version LocalModel recorded, so this names the installed copy rather than the
     * one being offered.
     */
    private String protocolCurrentPath(LocalProtocol localProtocol) {
        String dirPathWithOutAppVersion = protocolDirPathWithOutAppVersion(localProtocol);
        String localProtocolVersion = LocalModel.getLocalProtocolVersion(localProtocol.getDeviceType(), localProtocol.getVersion());
        return dirPathWithOutAppVersion + "_" + localProtocolVersion;
    }

    /**
     * Appends the offered appVersion and creates that directory if it is missing. mkdir makes one
     * level, relying on the root created just before.
     */
    private String protocolDirPath(LocalProtocol localProtocol) {
        String dirPathWithOutAppVersion = protocolDirPathWithOutAppVersion(localProtocol);
        String directoryPath = dirPathWithOutAppVersion + "_" + localProtocol.getAppVersion();
        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdir();
        }
        return directoryPath;
    }

    /**
     * The file name is the URL text after the last '/', or the whole URL if it has none.
     */
    private String protocolFilePath(LocalProtocol localProtocol) {
        return protocolDirPath(localProtocol) + "/" + localProtocol.getUrl().substring(localProtocol.getUrl().lastIndexOf("/") + 1);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator is required,
     * so the base itself and siblings sharing a prefix fail: base /sdcard/protocol with
     * /sdcard/protocol2/a gives false. An IOException also gives false.
     */
    private static boolean isInside(String basePath, String path) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Extracts into the directory holding the zip. The false flag passes to FileUtils.unZipFile
     * unchanged.
     */
    private void unZip(String filePath) throws IOException {
        String outPutPath = filePath.substring(0, filePath.lastIndexOf("/"));
        FileUtils.unZipFile(filePath, outPutPath, false);
    }
}
