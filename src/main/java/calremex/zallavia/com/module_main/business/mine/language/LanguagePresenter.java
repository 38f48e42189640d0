/*
 * Builds six language rows, marks the stored choice and applies a new one. initData reads the
 * stored code through languageHasSelected, tags rows as first, middle or last item types, and
 * pushes the list to the view. selectLanguage saves a code through LanUtils, posts
 * "event_code_recreate_activity" on RxBus and finishes the view, while followSystemDeal only
 * clears the stored setting. attachView must run before initData or selectLanguage, since both
 * call mView.
 */
package calremex.zallavia.com.module_main.business.mine.language;

import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.Language;
import calremex.zallavia.com.module_main.model.entity.LanguageEntity;
import calremex.zallavia.com.module_main.model.local.LocalModel;

@ActivityScope
public class LanguagePresenter extends LanguageContract.Presenter {
    @Inject APPModel mModel;
    /**
     * Replaced with a new list on each initData call and handed to the view as is.
     */
    List<LanguageEntity> mDatas;

    /**
     * Set by attachView and null after detachView.
     */
    LanguageContract.View mView;

    @Inject
    public LanguagePresenter() {
    }

    @Override
    public void attachView(LanguageContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        mModel.destroy();
    }

    /***
       国籍代码	国籍名称
        zh_CN	中文
        en_US	英语
        vi	越南语
        pt-BR	葡萄牙语
        pl	    波兰语
     */
    @Override
    void initData() {
        mDatas = new ArrayList<>();

        // Array order is the index contract: position i here must match index i in
        // languageHasSelected and selectLanguage, or the wrong row is marked or saved. The last
        // two entries are literals, so they read the same in every locale.
        String[] languageArrays = new String[] {Fastgo.getContext().getString(R.string.自动)
                                                , Fastgo.getContext().getString(R.string.英文)
                                                , Fastgo.getContext().getString(R.string.中文)
                                                , Fastgo.getContext().getString(R.string.波兰语)
                                                ,"Việt Nam"
                                                ,"Português"};

        // Example: a stored "pl" gives index 3, so only the fourth row, i == 3, is marked
        // selected.
        int index = languageHasSelected();
        for (int i = 0; i < languageArrays.length; i++) {
            Language language = new Language();
            language.setLanguageName(languageArrays[i]);
            language.setSelectedLanguage(i == index);
            // With six entries, i = 0 gets type 1, i = 5 gets type 3 and i = 1 to 4 get type 2,
            // the types LanguageAdapter registers.
            if(i == 0){
                LanguageEntity languageEntity = new LanguageEntity(1, language);
                mDatas.add(languageEntity);
            }else if(i == languageArrays.length - 1){
                LanguageEntity languageEntity = new LanguageEntity(3, language);
                mDatas.add(languageEntity);
            }else{
                LanguageEntity languageEntity = new LanguageEntity(2, language);
                mDatas.add(languageEntity);
            }
        }

        mView.showLanaguage(mDatas);
    }

    @Override
    public int languageHasSelected() {
        int index = -1;

        String languageSelect = LocalModel.getLanguageSelect();
        // A String switch needs a non-null value. Any code not listed falls to 0, which marks the
        // automatic row.
        switch (languageSelect){
            case "en_US":
                index = 1;
                break;
            case "zh_CN":
                index = 2;
                break;
            case "pl":
                index = 3;
                break;
            case "vi":
                index = 4;
                break;
            case "pt-BR":
                index = 5;
                break;
            default:
                index = 0;
                break;
        }
        return  index;
    }

    @Override
    public void selectLanguage(int index) {
        // Index 0 and anything outside 1 to 5 do nothing here, because row 0 is handled through
        // followSystemDeal by the activity.
        switch (index){
            case 1:
                LanUtils.languageSelect("en_US", false);
                //通知重启自己
                RxBus.get().post("event_code_recreate_activity", "");
                // The view finishes only after the setting is saved and the event is posted, so
                // the recreate event already carries the new code.
                mView.toFinish();
                break;
            case 2:
                LanUtils.languageSelect("zh_CN", false);
                //通知重启自己
                RxBus.get().post("event_code_recreate_activity", "");
                mView.toFinish();
                break;
            case 3:
                LanUtils.languageSelect("pl",false);
                //通知重启自己
                RxBus.get().post("event_code_recreate_activity", "");
                mView.toFinish();
                break;
            case 4:
                LanUtils.languageSelect("vi", false);
                //通知重启自己
                RxBus.get().post("event_code_recreate_activity", "");
                mView.toFinish();
                break;
            case 5:
                LanUtils.languageSelect("pt-BR", false);
                //通知重启自己
                RxBus.get().post("event_code_recreate_activity", "");
                mView.toFinish();
                break;
            default : break;
        }
    }

    @Override
    public void followSystemDeal() {
        // Only clears the stored choice; the activity is what relaunches the app.
        LanUtils.clear();
    }
}
