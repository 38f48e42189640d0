/*
 * Decides what a tapped record row leads to. clickItem stores the type and asks DataMgr for a map
 * from mode names to RecordModeType. A null map means normal mode is set and the list opens at
 * once. Otherwise the map's keys are copied into modeValueList and offered to the view. selectItem
 * relies on an earlier clickItem that got a non-null map. It maps the picked position back through
 * modeValueList and modeMap, sets that mode on LocalUserManager, and opens the list for the stored
 * type.
 */
package calremex.zallavia.com.module_local.business.record;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.FragmentScope;

import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;
import calremex.zallavia.com.module_local.util.LocalRecordUtils;

@FragmentScope
public class LocalRecordPresenter extends LocalRecordContract.Presenter {

    LocalRecordContract.View mView;
    @Inject
    APPModel mModel;

    /**
     * Names in the map's keySet iteration order. Picker positions index this list.
     */
    private List<String> modeValueList;
    private Map<String, LocalRecordUtils.RecordModeType> modeMap;
    /**
     * Remembered from the last clickItem, so selectItem knows which list to open.
     */
    private LocalRecordUtils.RecordType recordType;

    @Inject
    public LocalRecordPresenter() {
    }

    @Override
    public void attachView(LocalRecordContract.View view) {
        mView = view;

    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void clickItem(LocalRecordUtils.RecordType recordType) {
        this.recordType = recordType;
        modeMap = DataMgr.getInstance().recordModeList(recordType);
        if (modeMap == null) {
            LocalUserManager.setRecordMode(LocalRecordUtils.RecordModeType.RecordNormalMode);
            mView.toRecordList(recordType);
        } else {
            // The list is reused between taps and cleared each time, so names from an earlier type
            // do not mix in.
            if (modeValueList == null) {
                modeValueList = new ArrayList<>();
            } else {
                modeValueList.clear();
            }
            modeValueList.addAll(modeMap.keySet());
            mView.showItemSelections(modeValueList);
        }
    }

    @Override
    void selectItem(int pos) {
        // Positions at or past the end are ignored. For example, with two names, pos 2 returns
        // without setting a mode.
        if (pos >= modeValueList.size()) {
            return;
        }
        // Position to name to RecordModeType. With names [A, B] and pos 1, the mode stored under B
        // is set.
        LocalUserManager.setRecordMode(modeMap.get(modeValueList.get(pos)));
        mView.toRecordList(recordType);
    }
}
