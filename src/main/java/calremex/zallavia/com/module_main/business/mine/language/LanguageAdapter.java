/*
 * Multi-type RecyclerView adapter for LanguageEntity rows. Each item type selects one of three
 * layouts, and every row shows its language name plus a selected or unselected icon taken from the
 * wrapped Language.
 */
package calremex.zallavia.com.module_main.business.mine.language;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.Language;
import calremex.zallavia.com.module_main.model.entity.LanguageEntity;

public class LanguageAdapter extends BaseMultiItemQuickAdapter<LanguageEntity, BaseViewHolder> {

    /**
     * Item types: 1 = head, 2 = center, 3 = foot.
     */
    public LanguageAdapter(@Nullable List<LanguageEntity> data) {
        super(data);
        // These type numbers must match those LanguagePresenter.initData assigns: 1 to the first
        // entry, 3 to the last and 2 to the rest. An unregistered type would have no layout.
        addItemType(1, R.layout.item_language_view_head);
        addItemType(2, R.layout.item_language_view_center);
        addItemType(3, R.layout.item_language_view_foot);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageEntity item) {
        // The cast assumes every entity wraps a Language, and any other payload throws
        // ClassCastException.
        Language language = (Language) item.getData();
        String languageName = language.getLanguageName();

        helper.setText(R.id.language_name, languageName);

        int backgroundRes;
        // Exactly one row carries the selected icon, because the presenter sets the flag only
        // where the index matches the stored choice.
        if(language.isSelectedLanguage()){
            backgroundRes = R.mipmap.icon_new_danxuan_s;
        }else{
            backgroundRes = R.mipmap.icon_new_danxuan_n;
        }

        helper.setBackgroundResource(R.id.state_imageview, backgroundRes);
    }
}
