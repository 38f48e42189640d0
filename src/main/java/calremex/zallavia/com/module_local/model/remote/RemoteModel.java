/*
 * Queues requests to a device's HTTP interface through one shared HttpConnService and hands each
 * result to consumers supplied by the caller. Most methods wrap a Retrofit APIService call in an
 * anonymous BaseSyncTask, enqueue it, and subscribe with a pair of HttpConsumer wrappers, so the
 * service learns of success or failure before the caller's consumer runs. The register and record
 * methods build a command string with Cmd and send it through the private fdbg_record path. They
 * then decode two-byte fields of ModbusResponse.getBytesDat() into counts, a protocol string or
 * RecordData lists. File upload skips the queue and posts a multipart body with its own
 * OkHttpClient.
 */
package calremex.zallavia.com.module_local.model.remote;

import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.obmebex.fastgo.base.mvp.BaseModel;
import me.obmebex.fastgo.base.mvp.IModel;
import me.obmebex.fastgo.integration.IRepositoryManager;
import me.obmebex.fastgo.utils.XRxUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.reactivestreams.Publisher;

import calremex.zallavia.com.module_common.utils.ExMultipartBody;
import calremex.zallavia.com.module_local.model.entity.Cmd;
import calremex.zallavia.com.module_local.model.entity.InvInfoList;
import calremex.zallavia.com.module_local.model.entity.Logger;
import calremex.zallavia.com.module_local.model.entity.ModbusResponse;
import calremex.zallavia.com.module_local.model.entity.RecordData;
import calremex.zallavia.com.module_local.model.entity.RequestPoint;
import calremex.zallavia.com.module_local.model.entity.Upgrade;
import calremex.zallavia.com.module_local.model.entity.WifiInfomation;
import calremex.zallavia.com.module_local.model.entity.WifiList;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;
import calremex.zallavia.com.module_local.protocol.requestManager.RequestMgr;
import calremex.zallavia.com.module_local.util.ByteUtils;
import calremex.zallavia.com.module_local.util.LocalRecordUtils;

public class RemoteModel extends BaseModel implements IModel {

    /**
     * Static, so every RemoteModel instance works through the same HttpConnService, and clear()
     * and inProtocolRequest() act on it for all of them.
     */
    private static HttpConnService mService = HttpConnService.getInstance();

    /**
     * RemoteModel_Factory calls this constructor, passing the IRepositoryManager that the tasks
     * below use to obtain APIService.
     */
    @Inject
    public RemoteModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Acts on the shared static service, so whatever clear() drops there applies to work queued by
     * any RemoteModel instance, not only this one.
     */
    public void clear() {
        mService.clear();
    }

    public void getLogger(Consumer<Logger> subscriber, Consumer<Throwable> throwable) {
        // The Retrofit call is built inside doTask, so the request starts only when the service
        // runs the task, not when getLogger is called.
        BaseSyncTask task = new BaseSyncTask() {
            @Override
            public void doTask() {
                Log.d("Morlan", "getLogger");
                // Both outcomes go through HttpConsumer, so mService is told of success or failure
                // before the caller sees the Logger or the error.
                addSubscribe(mRepositoryManager.obtainRetrofitService(APIService.class)
                        .getLogger()
                        .compose(XRxUtil.getHttpDefaultScheduler())
                        .subscribe(new HttpConsumer(mService, HttpConsumer.SUCCESS, subscriber),
                                new HttpConsumer(mService, HttpConsumer.FAIL, throwable)));
            }
        };
        // Uses the one-argument enqueue, while setUpgradePwd, getDeviceInfo_yilian,
        // getUpgradeState, fdbg_set and fdbg_record pass HttpConsumer.SUCCESS as a second
        // argument.
        mService.enqueue(task);
    }

    /**
     * pwdAddr and pwd go out under the keys addr and value, with word fixed to the string "01".
     * The reply reaches the caller as a raw LinkedTreeMap.
     */
    public void setUpgradePwd(final int pwdAddr, final long pwd, Consumer<LinkedTreeMap<String, String>> subscriber, Consumer<Throwable> throwable) {
        BaseSyncTask task = new BaseSyncTask() {
            @Override
            public void doTask() {
                HashMap map = new HashMap<String, Object>();
                map.put("word", "01");
                map.put("addr", pwdAddr);
                map.put("value", pwd);
                addSubscribe(mRepositoryManager.obtainRetrofitService(APIService.class)
                        .setUpgradePwd(map)
                        .compose(XRxUtil.getHttpDefaultScheduler())
                        .subscribe(new HttpConsumer(mService, HttpConsumer.SUCCESS, subscriber),
                                new HttpConsumer(mService, HttpConsumer.FAIL, throwable)));
            }
        };
        // The second argument HttpConsumer.SUCCESS is the only thing that separates this enqueue
        // from the one in getLogger.
        mService.enqueue(task, HttpConsumer.SUCCESS);
    }

    public void getDeviceProtocol(Consumer<String> subscriber, Consumer<Throwable> throwable) {
        // The arguments 4, 4850 and 3 sit in the funcode, address and register-count positions,
        // which requestRecordCount fills from a RequestPoint. The reply must hold at least six
        // data bytes, since bytes 4-5 are read.
        fdbg_record(Cmd.newReadCmd(LocalUserManager.getDeviceAddress(),
                4, 4850, 3), response -> {
            // A failed response is reported to throwable as an empty Throwable.
            if (response.isSuccess()) {
                if (subscriber != null) {
                    // Only bytes 0-1 and 4-5 are used; bytes 2-3 are skipped.
                    byte[] protocol_1_byte = new byte[2];
                    byte[] protocol_2_byte = new byte[2];
                    System.arraycopy(response.getBytesDat(), 0, protocol_1_byte, 0, protocol_1_byte.length);
                    System.arraycopy(response.getBytesDat(), 4, protocol_2_byte, 0, protocol_2_byte.length);
                    // Each field is zero-padded to four digits and the two are joined. For
                    // example, fields 1 and 23 give "0001" + "0023" = "00010023". A value above
                    // 9999 would add digits and shift the split.
                    String protocol_1 = String.format("%04d", ByteUtils.bytes2Int(protocol_1_byte));
                    String protocol_2 = String.format("%04d", ByteUtils.bytes2Int(protocol_2_byte));
                    subscriber.accept(protocol_1 + protocol_2);
                }
            } else {
                if (throwable != null) {
                    throwable.accept(new Throwable());
                }
            }
        }, throwable);
    }

    public void getCurrentWifi_yilian(Consumer<WifiInfomation> subscriber, Consumer<Throwable> throwable) {
        Log.d("Morlan", "getCurrentWifi_yilian");
        BaseSyncTask task = new BaseSyncTask() {
            @Override
            public void doTask() {
                addSubscribe(mRepositoryManager.obtainRetrofitService(APIService.class)
                        .currentWifi_yilian()
                        .compose(XRxUtil.getHttpDefaultScheduler())
                        .subscribe(new HttpConsumer(mService, HttpConsumer.SUCCESS, subscriber),
                                new HttpConsumer(mService, HttpConsumer.FAIL, throwable)));
            }
        };
        mService.enqueue(task);
    }

    /**
     * Asks the logger to start a Wi-Fi scan (wifiscanstart.cgi) and hands the reply to a
     * LinkedTreeMap consumer.
     */
    public void startWifiScan_yilian(Consumer<LinkedTreeMap<String, String>> subscriber, Consumer<Throwable> throwable) {
        BaseSyncTask task = new BaseSyncTask() {
            @Override
            public void doTask() {
                addSubscribe(mRepositoryManager.obtainRetrofitService(APIService.class)
                        .startScanWifi_sixin()
                        .compose(XRxUtil.getHttpDefaultScheduler())
                        .subscribe(new HttpConsumer(mService, HttpConsumer.SUCCESS, subscriber),
                                new HttpConsumer(mService, HttpConsumer.FAIL, throwable)));
            }
        };
        mService.enqueue(task);
    }

    public void getWifiList_yilian(Consumer<WifiList> subscriber, Consumer<Throwable> throwable) {
        Log.d("Morlan", "getWifiList_yilian");
        BaseSyncTask task = new BaseSyncTask() {
            @Override
            public void doTask() {
                addSubscribe(mRepositoryManager.obtainRetrofitService(APIService.class)
                        .wifiList_yilian()
                        .compose(XRxUtil.getHttpDefaultScheduler())
                        .subscribe(new HttpConsumer(mService, HttpConsumer.SUCCESS, subscriber),
                                new HttpConsumer(mService, HttpConsumer.FAIL, throwable)));
            }
        };
        mService.enqueue(task);
    }

    /**
     * The ssid and password go out under the keys ssid and pwd as given. Neither is checked for
     * null or empty here.
     */
    public void setWifiConnection(final String ssid, final String password, Consumer<LinkedTreeMap<String, String>> subscriber, Consumer<Throwable> throwable) {
        BaseSyncTask task = new BaseSyncTask() {
            @Override
            public void doTask() {
                HashMap map = new HashMap<String, Object>();
                map.put("ssid", ssid);
                map.put("pwd", password);
                addSubscribe(mRepositoryManager.obtainRetrofitService(APIService.class)
                        .setWifi_yilian(map)
                        .compose(XRxUtil.getHttpDefaultScheduler())
                        .subscribe(new HttpConsumer(mService, HttpConsumer.SUCCESS, subscriber),
                                new HttpConsumer(mService, HttpConsumer.FAIL, throwable)));
            }
        };
        mService.enqueue(task);
    }

    public void getDeviceInfo_yilian(Consumer<InvInfoList> subscriber, Consumer<Throwable> throwable) {
        BaseSyncTask task = new BaseSyncTask() {
            @Override
            public void doTask() {
                addSubscribe(mRepositoryManager.obtainRetrofitService(APIService.class)
                        .invinfo()
                        .compose(XRxUtil.getHttpDefaultScheduler())
                        .subscribe(new HttpConsumer(mService, HttpConsumer.SUCCESS, subscriber),
                                new HttpConsumer(mService, HttpConsumer.FAIL, throwable)));
            }
        };
        mService.enqueue(task, HttpConsumer.SUCCESS);
    }

    public void getUpgradeState(Consumer<Upgrade> subscriber, Consumer<Throwable> throwable) {

        BaseSyncTask task = new BaseSyncTask() {
            @Override
            public void doTask() {
                addSubscribe(mRepositoryManager.obtainRetrofitService(APIService.class)
                        .upgrade()
                        .compose(XRxUtil.getHttpDefaultScheduler())
                        .subscribe(new HttpConsumer(mService, HttpConsumer.SUCCESS, subscriber),
                                new HttpConsumer(mService, HttpConsumer.FAIL, throwable)));
            }
        };
        mService.enqueue(task, HttpConsumer.SUCCESS);
    }

    /**
     * Sends the same fdbg request as fdbg; the only difference is that the task is enqueued with
     * HttpConsumer.SUCCESS.
     */
    public void fdbg_set(final String data, Consumer<ModbusResponse> subscriber, Consumer<Throwable> throwable) {
        BaseSyncTask task = new BaseSyncTask() {
            @Override
            public void doTask() {
                HashMap map = new HashMap<String, Object>();
                map.put("data", data);
                addSubscribe(mRepositoryManager.obtainRetrofitService(APIService.class)
                        .fdbg(map)
                        .compose(new FlowableTransformer<ModbusResponse, ModbusResponse>() {
                            @Override
                            public Publisher<ModbusResponse> apply(Flowable<ModbusResponse> upstream) {
                                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                            }
                        })
                        .subscribe(new HttpConsumer(mService, HttpConsumer.SUCCESS, subscriber),
                                new HttpConsumer(mService, HttpConsumer.FAIL, throwable)));
            }
        };
        mService.enqueue(task, HttpConsumer.SUCCESS);
    }

    /**
     * Sends a raw command string under the key data and passes the ModbusResponse on undecoded;
     * the caller does any parsing.
     */
    public void fdbg(final String data, Consumer<ModbusResponse> subscriber, Consumer<Throwable> throwable) {
        BaseSyncTask task = new BaseSyncTask() {
            @Override
            public void doTask() {
                HashMap map = new HashMap<String, Object>();
                map.put("data", data);
                addSubscribe(mRepositoryManager.obtainRetrofitService(APIService.class)
                        .fdbg(map)
                        .compose(new FlowableTransformer<ModbusResponse, ModbusResponse>() {
                            @Override
                            public Publisher<ModbusResponse> apply(Flowable<ModbusResponse> upstream) {
                                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                            }
                        })
                        .subscribe(new HttpConsumer(mService, HttpConsumer.SUCCESS, subscriber),
                                new HttpConsumer(mService, HttpConsumer.FAIL, throwable)));
            }
        };
        mService.enqueue(task);
    }

    /**
     * getDeviceProtocol and all of the record methods below send their commands through this
     * method. It matches fdbg_set except that it is private.
     */
    private void fdbg_record(final String data, Consumer<ModbusResponse> subscriber, Consumer<Throwable> throwable) {
        BaseSyncTask task = new BaseSyncTask() {
            @Override
            public void doTask() {
                HashMap map = new HashMap<String, Object>();
                map.put("data", data);
                addSubscribe(mRepositoryManager.obtainRetrofitService(APIService.class)
                        .fdbg(map)
                        .compose(new FlowableTransformer<ModbusResponse, ModbusResponse>() {
                            @Override
                            public Publisher<ModbusResponse> apply(Flowable<ModbusResponse> upstream) {
                                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                            }
                        })
                        .subscribe(new HttpConsumer(mService, HttpConsumer.SUCCESS, subscriber),
                                new HttpConsumer(mService, HttpConsumer.FAIL, throwable)));
            }
        };
        mService.enqueue(task, HttpConsumer.SUCCESS);
    }

    /**
     * Picks the count register for the record type from RequestMgr, reads it, and reports the
     * first two data bytes as an int. If the type is unmatched or RequestMgr returns null, no
     * request is sent and throwable gets an empty Throwable.
     */
    public void requestRecordCount(LocalRecordUtils.RecordType type, final Consumer<Integer> subscriber, Consumer<Throwable> throwable) {
        RequestPoint point = null;
        switch (type) {
            case GRIDTYPE:
                point = RequestMgr.getInstance().getGridCountPoint();
                break;
            case USERLOGERTYPE:
                point = RequestMgr.getInstance().getUserLogCountPoint();
                break;
            case ALARMTYPE:
                point = RequestMgr.getInstance().getAlarmCountPoint();
                break;
            case POWERTYPER:
                point = RequestMgr.getInstance().getPowerCountPoint();
                break;
            default:
                break;
        }
        if (point != null) {
            fdbg_record(Cmd.newReadCmd(LocalUserManager.getDeviceAddress(),
                    point.getFuncode(), point.getAddr(), point.getRegCount()), new Consumer<ModbusResponse>() {
                @Override
                public void accept(ModbusResponse response) throws Exception {
                    if (response.isSuccess()) {
                        // 获得应答报文
                        if (subscriber != null) {
                            byte[] byteData = new byte[2];
                            // Copies min(2, data length) bytes. With a one-byte reply, only
                            // byteData[0] is filled and byteData[1] stays 0 before bytes2Int runs.
                            System.arraycopy(response.getBytesDat(), 0, byteData, 0, byteData.length > response.getBytesDat().length ? response.getBytesDat().length : byteData.length);
                            subscriber.accept(ByteUtils.bytes2Int(byteData));
                        }
                    } else {
                        // 通讯错误
                        if (throwable != null) {
                            throwable.accept(new Throwable());
                        }
                    }
                }
            }, throwable);
        } else {
            if (throwable != null) {
                // On this path the consumer runs at once on the calling thread, so an exception
                // from it is caught and printed instead of escaping requestRecordCount.
                try {
                    throwable.accept(new Throwable());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does the same work as requestRecordCount called with GRIDTYPE.
     */
    public void requestGridRecordCount(final Consumer<Integer> subscriber, Consumer<Throwable> throwable) {
        RequestPoint point = RequestMgr.getInstance().getGridCountPoint();
        if (point != null) {
            fdbg_record(Cmd.newReadCmd(LocalUserManager.getDeviceAddress(),
                    point.getFuncode(), point.getAddr(), point.getRegCount()), new Consumer<ModbusResponse>() {
                @Override
                public void accept(ModbusResponse response) throws Exception {
                    if (response.isSuccess()) {
                        // 获得应答报文
                        if (subscriber != null) {
                            byte[] byteData = new byte[2];
                            System.arraycopy(response.getBytesDat(), 0, byteData, 0, byteData.length > response.getBytesDat().length ? response.getBytesDat().length : byteData.length);
                            subscriber.accept(ByteUtils.bytes2Int(byteData));
                        }
                    } else {
                        // 通讯错误
                        if (throwable != null) {
                            throwable.accept(new Throwable());
                        }
                    }
                }
            }, throwable);
        } else {
            if (throwable != null) {
                try {
                    throwable.accept(new Throwable());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void requestConfigRecord(LocalRecordUtils.RecordType type, final int pageIndex, int pointNum, final Consumer<Boolean> subscriber, Consumer<Throwable> throwable) {
        // The third argument is pageIndex * 10, so page 3 sends 30; pointNum is passed through
        // unchanged. Success only means the device gave a successful response; the payload is not
        // inspected.
        fdbg_record(Cmd.newRecordConfig(LocalUserManager.getDeviceAddress(),
                type.getType(), pageIndex * 10, pointNum), new Consumer<ModbusResponse>() {
            @Override
            public void accept(ModbusResponse response) throws Exception {
                if (response.isSuccess()) {
                    // 获得应答报文
                    if (subscriber != null) {
                        subscriber.accept(true);
                    }
                } else {
                    // 通讯错误
                    if (throwable != null) {
                        throwable.accept(new Throwable());
                    }
                }
            }
        }, throwable);
    }

    public void requestRecordData(LocalRecordUtils.RecordType type, final int pageIndex, int pointNum, final Consumer<List<RecordData>> subscriber, Consumer<Throwable> throwable) {
        RequestPoint point = RequestMgr.getInstance().getRecordDataPoint();
        if (point != null) {
            // 3 个头寄存器,每条记录 6 个寄存器
            fdbg_record(Cmd.newReadCmd(LocalUserManager.getDeviceAddress(),
                    point.getFuncode(), point.getAddr(), pointNum * 6 + 3), new Consumer<ModbusResponse>() {
                @Override
                public void accept(ModbusResponse response) throws Exception {
                    if (response.isSuccess()) {
                        // 获得应答报文
                        if (subscriber != null) {
                            // The header is read as three two-byte fields: the type code from
                            // bytes 0-1, the page start from bytes 2-3, and num_byte from bytes
                            // 4-5.
                            byte[] byteData = new byte[2];
                            System.arraycopy(response.getBytesDat(), 0, byteData, 0, byteData.length > response.getBytesDat().length ? response.getBytesDat().length : byteData.length);
                            int code = ByteUtils.bytes2Int(byteData);
                            System.arraycopy(response.getBytesDat(), 2, byteData, 0, byteData.length > response.getBytesDat().length ? response.getBytesDat().length : byteData.length);
                            int page_index = ByteUtils.bytes2Int(byteData);
                            System.arraycopy(response.getBytesDat(), 4, byteData, 0, byteData.length > response.getBytesDat().length ? response.getBytesDat().length : byteData.length);
                            int num_byte = ByteUtils.bytes2Int(byteData);
                            // Accepts the reply only if it echoes the type and the same pageIndex
                            // * 10 that requestConfigRecord sends. For example, pageIndex 2 needs
                            // page_index 20; a mismatch goes to throwable as an empty Throwable.
                            if (code == type.getType() && page_index == pageIndex * 10) {
                                // Every byte after the six header bytes goes to DataMgr, which
                                // parses it according to the record type.
                                List<RecordData> list = DataMgr.getInstance().parseRecordData(ByteUtils.subArray(response.getBytesDat(), 6), type);
                                subscriber.accept(list);
                            } else if (throwable != null) {
                                throwable.accept(new Throwable());
                            }
                        }
                    } else {
                        // 通讯错误
                        if (throwable != null) {
                            throwable.accept(new Throwable());
                        }
                    }
                }
            }, throwable);
        } else {
            if (throwable != null) {
                try {
                    throwable.accept(new Throwable());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs outside the HttpConnService queue, so the upload is not ordered with queued requests
     * and never calls onSuccess or onFail.
     */
    public void uploadFile(String fileName,
                           Consumer<Integer> progress,
                           Consumer<Boolean> _subscriber,
                           Consumer<Throwable> _throwable) {
        updateWorkState(true);

        // A new client is built on each call, with a 60 s connect timeout and 5-minute read and
        // write timeouts, apart from the Retrofit client.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(5 * 60, TimeUnit.SECONDS)
                .writeTimeout(5 * 60, TimeUnit.SECONDS)
                .build();
        File file = new File(fileName);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), requestFile)
                .build();
        // ExMultipartBody wraps the form and reports bytes written; the listener turns that count
        // into a whole percentage.
        ExMultipartBody fileBody = new ExMultipartBody(multipartBody, new ExMultipartBody.UploadProgressListener() {
            @Override
            public void onProgress(long totalBytesCount, long currentBytesCount) {
                // 上传进度
                double progress_tmp = (double)currentBytesCount * 100 / (double)totalBytesCount;
                Log.v("mrl_uploadFile:", ""+progress_tmp);
                // The progress consumer may be null, and an exception it throws is printed so that
                // the upload goes on.
                if (progress != null) {
                    try {
                        progress.accept((int)progress_tmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Request request = new Request.Builder()
                .url("http://10.10.10.1/upload.cgi")
                .post(fileBody)
                .build();
        Call mCall = client.newCall(request);
        // OkHttp runs these callbacks on its own worker thread, not the main thread. Consumers
        // that update the UI must switch threads themselves.
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                updateWorkState(false);

                if (_throwable != null) {
                    try {
                        _throwable.accept(e);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any 2xx status counts as success; the response body is not read.
                if (response.isSuccessful()) {
                    try {
                        _subscriber.accept(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx status reaches the caller as an empty Throwable, while a transport
                    // failure in onFailure passes the IOException itself.
                    updateWorkState(false);
                    try {
                        _throwable.accept(new Throwable());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void updateWorkState(boolean busy) {
    }

    /**
     * Forwards the flag to the static service, so it applies to requests from every RemoteModel
     * instance.
     */
    public void inProtocolRequest(boolean inRequest) {
        mService.setInRequest(inRequest);
    }

    /**
     * Wraps a caller's consumer so that the shared HttpConnService hears of each outcome first.
     * SUCCESS wrappers call onSuccess and then forward. FAIL wrappers call onFail and forward only
     * if it returns true, which lets the service keep an error from the caller.
     */
    class HttpConsumer<T> implements Consumer<T> {

        final static int SUCCESS = 1;
        final static int FAIL = 2;

        /**
         * Shadows the outer static mService; every caller in this class passes that same instance
         * in.
         */
        private HttpConnService mService;
        private int mType;
        private Consumer<T> mConsumer;

        HttpConsumer(HttpConnService service, int type, Consumer<T> consumer) {
            mService = service;
            mType = type;
            mConsumer = consumer;
        }

        @Override
        public void accept(T result) {
            // A type other than SUCCESS or FAIL makes accept do nothing.
            if (mType == SUCCESS) {
                mService.onSuccess();
                acceptConsumer(result);
            } else if (mType == FAIL) {
                boolean ret = mService.onFail();
                if (ret) {
                    acceptConsumer(result);
                }
            }
        }

        /**
         * An exception from the caller's consumer is logged and counted through onFail, even on
         * the SUCCESS path after onSuccess has already run. It never reaches RxJava.
         */
        private void acceptConsumer(T result) {
            if (mConsumer != null) {
                try {
                    mConsumer.accept(result);
                } catch (Exception e) {
                    Log.e("mrl_Exception", String.valueOf(e.getLocalizedMessage()));
                    e.printStackTrace();
                    if (mService != null) {
                        mService.onFail();
                    }
                }
            }
        }
    }
}
