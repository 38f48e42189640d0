/*
 * Static accessors over the default SPUtils preference store, keeping the account, password,
 * version, language choice, authorization value and the userprocy integer across launches. Each
 * getter returns 0 or an empty string when its key was never saved. The injectable constructor
 * lets dependency injection create the class and passes null as the repository manager, since none
 * of these methods makes a network call.
 */
package calremex.zallavia.com.module_main.model.local;

import com.blankj.utilcode.util.SPUtils;

import javax.inject.Inject;

import me.obmebex.fastgo.base.mvp.BaseModel;
import me.obmebex.fastgo.base.mvp.IModel;

/**
 * Model 层 可做本地数据缓存
 */

public class LocalModel extends BaseModel implements IModel {

    @Inject
    public LocalModel() {
        super(null);
    }


    /**
     * getProcy and saveProcy share the key "userprocy"; renaming it in one place only would make
     * reads miss saved values.
     */
    public static int getProcy(){
        return  SPUtils.getInstance().getInt("userprocy", 0) ;
    }
    public static void saveProcy(int proxy){
        SPUtils.getInstance().put("userprocy",proxy);
    }


    public static String getAccount(){
        return  SPUtils.getInstance().getString("account", "") ;
    }
    public static void saveAccount(String account){
        SPUtils.getInstance().put("account",account);
    }
    public static String getPWD(){
        return  SPUtils.getInstance().getString("password", "") ;
    }
    public static void savePWD(String pwd){
        SPUtils.getInstance().put("password",pwd);
    }
    public static String getVersion(){
        return  SPUtils.getInstance().getString("version", "") ;
    }
    public static void saveVersion(String version){
        SPUtils.getInstance().put("version",version);
    }
    public static String getLanguageSelect(){
        return  SPUtils.getInstance().getString("LANGUAGE", "") ;
    }
    public static void saveLanguageSelect(String select){
        SPUtils.getInstance().put("LANGUAGE",select);
    }
    public static String getAuthorization(){
        return  SPUtils.getInstance().getString("authorization", "") ;
    }
    public static void saveAuthorization(String authorization){
        SPUtils.getInstance().put("authorization",authorization);
    }


}
