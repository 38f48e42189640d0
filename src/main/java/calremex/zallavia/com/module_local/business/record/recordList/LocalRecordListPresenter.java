/*
 * Loads records of one kind in pages of ten and builds the list the screen shows. A refresh first
 * asks for the total count, then reloadRecord works out the page count and the first page to
 * fetch. Each page is requested with requestConfigRecord and, if that reports success, read and
 * appended to mDatas by loadRecordData. The paging fields are shared by these callbacks, so a
 * reply for any page other than the first or the next expected one is dropped. Reverse mode walks
 * pages from last to first and adds each page's records back to front.
 */
package calremex.zallavia.com.module_local.business.record.recordList;

import android.os.Handler;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.RecordData;
import calremex.zallavia.com.module_local.util.LocalRecordUtils;

@ActivityScope
public class LocalRecordListPresenter extends LocalRecordListContract.Presenter {

    @Inject
    public LocalRecordListPresenter() {
    }

    @Inject
    APPModel mModel;

    /**
     * Set during the order toggle's 5 s cool-down; toggles during that time are ignored.
     */
    private boolean isPause = false;
    LocalRecordListContract.View mView;
    LocalRecordUtils.RecordType type;

    /**
     * Page most recently appended; loadMore steps one page on from here.
     */
    int pageIndex = 0;
    int pageSize = 10;
    /**
     * Total number of records reported by the last count request.
     */
    int mCount = 0;
    /**
     * Page that starts the list in the current order; a reply for it always clears mDatas first.
     */
    int firstIndex = 0;
    int pageCount = 0;
    boolean isReverse = false;
    /**
     * Last page appended. It starts at -1 going forward or at pageCount in reverse, so the first
     * page expected is 0 or pageCount - 1.
     */
    int lastIndex = -1;


    /**
     * Records in display order. initData creates this list, so initData must run before any load.
     */
    List<RecordData> mDatas;


    @Override
    public void attachView(LocalRecordListContract.View v) {
        mView = v;
    }

    /**
     * Besides dropping the view, destroys the model.
     */
    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    /**
     * A type matching none of the four kinds leaves this.type unchanged.
     */
    @Override
    void initData(int type) {
        if (type == LocalRecordUtils.RecordType.GRIDTYPE.getType()) {
            this.type = LocalRecordUtils.RecordType.GRIDTYPE;
        } else if (type == LocalRecordUtils.RecordType.ALARMTYPE.getType()) {
            this.type = LocalRecordUtils.RecordType.ALARMTYPE;
        } else if (type == LocalRecordUtils.RecordType.USERLOGERTYPE.getType()) {
            this.type = LocalRecordUtils.RecordType.USERLOGERTYPE;
        } else if (type == LocalRecordUtils.RecordType.POWERTYPER.getType()) {
            this.type = LocalRecordUtils.RecordType.POWERTYPER;
        }
        mDatas = new ArrayList<>();
        refreshData();
    }

    /**
     * With a count of zero, no page is fetched and only the waiting dialog is closed, so any list
     * already on screen stays.
     */
    @Override
    void refreshData() {
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getRemoteModel().requestRecordCount(type, new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                mCount = count;
                mView.showCount(mCount);
                if (mCount > 0) {
                    reloadRecord();
                } else {
                    mView.stopWaiting();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (mView != null) {
                    mView.stopWaiting();
                }

                XToast.error(Fastgo.getContext().getString(R.string.加载失败));
            }
        });
    }

    /**
     * Disables the order button for 1000 * 5 ms and ignores presses meanwhile. It then flips the
     * order, switches the button between its two labels and reloads from the count.
     */
    @Override
    void reverse() {
        if (isPause) {
            return;
        }
        isPause = true;
        mView.updateReverseBtnEnable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isPause = false;
                if (mView != null) {
                    mView.updateReverseBtnEnable(true);
                }
            }
        }, 1000 * 5);

        isReverse = !isReverse;
        mView.updateReverseBtn(isReverse ? Fastgo.getContext().getString(R.string.正序) : Fastgo.getContext().getString(R.string.倒序));
        refreshData();
    }

    /**
     * Example: mCount 23 gives remain 3 and pageCount 3; forward loads page 0 with 10 records,
     * while reverse loads page 2 with only its 3. With mCount 20, remain is 0, pageCount is 2 and
     * the last page is full.
     */
    void reloadRecord() {
        int remain = mCount % pageSize;
        pageCount = mCount / pageSize + (remain == 0 ? 0 : 1);
        if (isReverse) {
            firstIndex = pageCount - 1;
            lastIndex = pageCount;
            loadRecord(firstIndex, remain == 0 ? pageSize : remain);
        } else {
            firstIndex = 0;
            lastIndex = -1;
            loadRecord(firstIndex, pageSize);
        }
    }

    /**
     * Forward with 23 records: after page 0, the next calls load page 1 with 10 records, then page
     * 2 with the remaining 3, then nothing. Reverse steps down one page per call and stops after
     * page 0.
     */
    @Override
    void loadMore() {
        if (isReverse) {
            int pindex = pageIndex - 1;
            if (pindex >= 0) {
                loadRecord(pindex, pageSize);
            }
        } else {
            int pindex = pageIndex + 1;
            if (pindex < (pageCount - 1)) {
                loadRecord(pindex, pageSize);
            } else if (pindex == pageCount - 1) {
                int remain = mCount % pageSize;
                loadRecord(pindex, remain == 0 ? pageSize : remain);
            }
        }
    }

    /**
     * Shows the waiting dialog. A false result or an error closes it and shows a toast; on success
     * the data fetch follows, and its reply closes the dialog.
     */
    void loadRecord(final int index, final int count) {
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getRemoteModel().requestConfigRecord(type, index, count, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    loadRecordData(index, count);
                } else {
                    mView.stopWaiting();
                    XToast.error(Fastgo.getContext().getString(R.string.加载失败));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.加载失败));
            }
        });
    }

    void loadRecordData(final int index, int count) {
        mModel.getRemoteModel().requestRecordData(type, index, count, new Consumer<List<RecordData>>() {
            @Override
            public void accept(List<RecordData> recordData) throws Exception {
                mView.stopWaiting();
                // A reply for the first page resets the list. Any other reply is kept only if it
                // is the page right after lastIndex in the current direction, so late or repeated
                // replies are dropped.
                if (index == firstIndex) {
                    mDatas.clear();
                } else if (isReverse) {
                    if (index != lastIndex - 1) {
                        return;
                    }
                } else {
                    if (index != lastIndex + 1) {
                        return;
                    }
                }
                lastIndex = index;
                pageIndex = index;
                if (isReverse) {
                    if (index == firstIndex) {
                        // In reverse, the first page loaded is the last page and holds only remain
                        // records. After trimming to those, the next full page is requested at
                        // once, so with 23 records page 2's 3 records are followed by page 1
                        // without scrolling.
                        int remain = mCount % pageSize;
                        if (remain == 0) {
                            addNewRecordData(recordData);
                        } else {
                            addNewRecordData(recordData.subList(0, remain));
                            loadMore();
                        }
                    } else {
                        addNewRecordData(recordData);
                    }
                } else {
                    addNewRecordData(recordData);
                }
                // hasMore stays true until every counted record is in the list.
                mView.showRecord(mDatas, mDatas.size() < mCount);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.加载失败));
            }
        });
    }

    /**
     * Numbers records from mDatas.size() + 1 onward; e.g. with 3 already listed, a page of 10 gets
     * 4 to 13. Reverse mode walks the page from its end, so the list runs from the last record to
     * the first.
     */
    void addNewRecordData(List<RecordData> recordData) {
        if (isReverse) {
            for (int i = recordData.size() - 1; i >= 0; i--) {
                RecordData recordData1 = recordData.get(i);
                recordData1.setIndex(mDatas.size() + 1);
                mDatas.add(recordData1);
            }
        } else {
            for (RecordData recordData1 : recordData) {
                recordData1.setIndex(mDatas.size() + 1);
                mDatas.add(recordData1);
            }
        }
    }
}
