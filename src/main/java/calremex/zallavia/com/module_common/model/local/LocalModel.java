/*
 * Reads and writes a few user settings in the default SPUtils preference store through static
 * getters and savers, one key per setting. A getter returns 0 or an empty string until its saver
 * has run. The injectable instance carries no state of its own.
 */
package calremex.zallavia.com.module_common.model.local;

import com.blankj.utilcode.util.SPUtils;

import javax.inject.Inject;

import me.obmebex.fastgo.base.mvp.BaseModel;
import me.obmebex.fastgo.base.mvp.IModel;

/**
 * Model主要负责数据的获取操作，通过不同的渠道来获取数据，网络(Api服务)或者缓存（如文件，XML，或者数据库里面的数据）
 */
public class LocalModel extends BaseModel implements IModel {

    @Inject
    public LocalModel() {
        // The base model gets a null argument; nothing in this class uses instance data.
        super(null);
    }


    public static int getProcy() {
        return  SPUtils.getInstance().getInt("userprocy",0);
    }

    /**
     * Overwrites any earlier value under the same key; the same holds for every saver here.
     */
    public static void saveProcy(int proc) {
         SPUtils.getInstance().put("userprocy", proc);
    }

    public static String getAccount() {
        return SPUtils.getInstance().getString("account", "");
    }

    public static void saveAccount(String account) {
        SPUtils.getInstance().put("account", account);
    }

    public static String getVersion() {
        return SPUtils.getInstance().getString("version", "");
    }

    public static void saveVersion(String version) {
        SPUtils.getInstance().put("version", version);
    }

    public static String getLanguageSelect() {
        return SPUtils.getInstance().getString("LANGUAGE", "");
    }

    public static void saveLanguageSelect(String language) {
        SPUtils.getInstance().put("LANGUAGE", language);
    }

   public static String getAuthorization() {
        return SPUtils.getInstance().getString("authorization", "");
   }

    public static void saveAuthorization(String authorization) {
        SPUtils.getInstance().put("authorization", authorization);
    }




}
