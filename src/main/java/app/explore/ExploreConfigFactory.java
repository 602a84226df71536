/*
 * Builds the ExploreConfig for the explore screen from one of three sources. In UI test mode, only
 * the files under the explore data directory's uitest folder are read. Otherwise, the
 * server-downloaded top config and the bundled-assets config kept in preferences are each parsed
 * for "ver". The higher version is tried first, with assets winning ties, and the other is tried
 * when the first builder returns null or an invalid config. Each builder reads a language-specific
 * strings file and a config file, sets the FontManager font directory, and reports failures
 * through ExploreAnalytics.logCreateError.
 */
package app.explore;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

import vo.ExploreConfig;
import app.AppSettings;

public class ExploreConfigFactory{

    public static ExploreConfig createConfig(Context context){
        final boolean isLocalConfig = AppSettings.isUiTestMode(context);     //只使用uitest目录下的资源
        ExploreConfig config;
        if(isLocalConfig){
            // In test mode there is no fallback; a failure here returns null without a
            // create-error event.
            config = createConfigFromLocal(context);
        }else{
        /*
        优先使用版本较高的一份配置（assets或服务端），
        创建失败或配置无效时回退到另一份。
         */
            int service_ver=-1,assets_ver=-1;
            // A version of -1 marks a source as absent. If the JSON parses but has no integer
            // "ver", the object stays non-null while its version stays -1, and that source is only
            // used as a fallback.
            JSONObject allConfigObj_service=null,allConfigObj_assets=null;
            try{
                String all_config = ExploreUpdater.getExploreConfig(context);
                if(!TextUtils.isEmpty(all_config)){
                    allConfigObj_service = new JSONObject(all_config);
                    service_ver=allConfigObj_service.getInt("ver");
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            try{
                // The service-provided copy of the assets config is preferred; the plain default
                // assets config is read only when that key is empty.
                String assets_config = SharedPrefsHelper.getString2(context, "explore_defaultassets_service_config", "");
                if(TextUtils.isEmpty(assets_config)){
                    assets_config = SharedPrefsHelper.getString2(context, "explore_defaultassets_config", "");
                }

                if(!TextUtils.isEmpty(assets_config)){
                    allConfigObj_assets = new JSONObject(assets_config);
                    assets_ver=allConfigObj_assets.getInt("ver");
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // With assets 5 and service 5, assets are tried first; with assets 4 and service 6,
            // the service copy is tried first. The fallback may receive -1 and a null object, in
            // which case it logs "allConfigObject is empty" and returns null. When both versions
            // are -1, only "no ver" is logged.
            if(assets_ver>=service_ver && assets_ver>-1){
                config=createConfigFromAssets(context,assets_ver,allConfigObj_assets);
                if(config==null || !config.isValid()){
                    config=createConfigFromService(context,service_ver,allConfigObj_service);
                }
            }else if(service_ver>-1){
                config=createConfigFromService(context,service_ver,allConfigObj_service);
                if(config==null || !config.isValid()){
                    config=createConfigFromAssets(context,assets_ver,allConfigObj_assets);
                }
            }else{
                ExploreAnalytics.logCreateError(-1, "creatExploreConfig", "no ver");
                config = null;
            }
        }
        return config;
    }

    /**
     * The assets directory comes from the "explore_defaultassets" preference. Each missing piece
     * is checked in turn (directory, top object, strings, config), and the first missing one logs
     * its own message and returns null. Any exception is logged with its message and also yields
     * null.
     */
    private static ExploreConfig createConfigFromAssets(Context activity,int allconfig_ver,JSONObject allconfig_object){
        ExploreConfig config=null;
        try{
            String assetsDir = SharedPrefsHelper.getString2(activity, "explore_defaultassets", "");
            if(TextUtils.isEmpty(assetsDir)){
                ExploreAnalytics.logCreateError(allconfig_ver, "creatModuleListForAssets", "assetsPath is empty");
                return null;
            }
            if(allconfig_object==null){
                ExploreAnalytics.logCreateError(allconfig_ver, "creatModuleListForAssets", "allConfigObject is empty");
                return null;
            }

            String currentLanguage = LanguageHelper.getInstance().getLanguage(activity);

            // The strings file is checked before the config, so when both are missing only the
            // "resources is empty" error is reported.
            String stringJson = ExploreFiles.readAssetStrings(activity, assetsDir, currentLanguage);
            if(TextUtils.isEmpty(stringJson)){
                ExploreAnalytics.logCreateError(allconfig_ver, "creatModuleListForAssets", "resources is empty");
                return null;
            }


            String cacheJson =ExploreFiles.readAssetConfig(activity, assetsDir);
            if(TextUtils.isEmpty(cacheJson)){
                ExploreAnalytics.logCreateError(allconfig_ver, "creatModuleListForAssets", "exploreConfig is empty");
                return null;
            }
            String baseImagePath = ExploreFiles.getAssetImagesPath(activity, assetsDir);
            String fontDirPath = ExploreFiles.getAssetFontPath(assetsDir);
            // The font directory is changed as a side effect before the config is built, so
            // whichever builder runs last sets the global font directory.
            FontManager.getInstance().setFontDir(fontDirPath);
            config = new ExploreConfig(allconfig_ver,currentLanguage,allconfig_object.toString(),cacheJson,stringJson,baseImagePath);
        }catch(Exception e){
            ExploreAnalytics.logCreateError(allconfig_ver, "creatModuleListForAssets", "Exception:" + e.getMessage());
            e.printStackTrace();
        }
        return config;
    }

    /**
     * The version used for the files comes from the object's own "ver", read with optInt
     * defaulting to 0. Zero or a negative value is rejected before any file is touched. That value
     * picks the per-version directory under the explore data directory.
     */
    private static ExploreConfig createConfigFromService(Context activity,int allconfig_ver,JSONObject allconfig_object){
        ExploreConfig config;
        try{
            if(allconfig_object==null){
                ExploreAnalytics.logCreateError(allconfig_ver, "creatModuleListForService", "allConfigObject is empty");
                return null;
            }

            final int ver = allconfig_object.optInt("ver", 0);
            if(ver<=0){
                ExploreAnalytics.logCreateError(allconfig_ver, "creatModuleListForService", "version < 0");
                return null;
            }

            String currentLanguage = LanguageHelper.getInstance().getLanguage(activity);
            String stringJson = ExploreFiles.readStringsForVersion(activity, ver, currentLanguage);
            // Only a missing file gives null here; an existing file that fails to read comes back
            // as an empty string and passes this check.
            if(stringJson==null){
                ExploreAnalytics.logCreateError(allconfig_ver, "creatModuleListForService", "resources is empty");
                return null;
            }

            String cacheJson = ExploreFiles.readServiceConfig(activity, ver);
            if(cacheJson==null){
                ExploreAnalytics.logCreateError(allconfig_ver, "creatModuleListForService", "exploreConfig is empty");
                return null;
            }
            String baseImagePath = ExploreFiles.getBaseImagePath(activity, ver);

            String fontDirPath = ExploreFiles.getFontPath(activity, ver);
            FontManager.getInstance().setFontDir(fontDirPath);

            TraceLogger.log("language:"+currentLanguage+":::baseImagePath:"+baseImagePath);
            config = new ExploreConfig(allconfig_ver,currentLanguage,allconfig_object.toString(),cacheJson,stringJson,baseImagePath);
        }catch(Exception e){
            ExploreAnalytics.logCreateError(allconfig_ver, "creatModuleListForService", "Exception:" + e.getMessage());
            e.printStackTrace();
            config = null;
        }
        return config;
    }

    /**
     * The top config remoteconfig.json is always read unencrypted (flag false), while the strings
     * and config files follow the encryption setting. Any exception, including a missing or
     * unparsable remoteconfig.json, returns null.
     */
    private static ExploreConfig createConfigFromLocal(Context activity){
        ExploreConfig config=null;
        try{
            String configStr;     //allConfigJson
            String cacheJson;
            String stringJson;
            String imagesDirPath;
            String fontDirPath;
            String exploreDataDir=ExploreFiles.getExploreDataDir(activity);
            String uitestDir= exploreDataDir+ File.separator+"uitest"+File.separator;
            configStr = ExploreFiles.readFileIfExists(activity, uitestDir+"remoteconfig.json",false);
            JSONObject allconfig_object=new JSONObject(configStr);
            int allconfig_ver=allconfig_object.getInt("ver");
            String current_language=LanguageHelper.getInstance().getLanguage(activity);
            // With encryption on, file names carry no extension: a language code maps to
            // "strings/<language>" instead of "strings/<language>.json", and the config to
            // "config" instead of "config.json".
            String stringJsonPath=uitestDir+"strings"+File.separator+current_language+(AppSettings.isEncryptionEnabled()?"":".json");
            stringJson = ExploreFiles.readFile(activity, stringJsonPath);
            if(TextUtils.isEmpty(stringJson)){
                return null;
            }
            String cacheJsonPath=uitestDir+(AppSettings.isEncryptionEnabled()?"config":"config.json");
            cacheJson = ExploreFiles.readFile(activity, cacheJsonPath);
            if(TextUtils.isEmpty(cacheJson)){
                return null;
            }
            // The "encryption_" prefix on the image and font paths marks them for encrypted
            // reading when encryption is on.
            imagesDirPath=(AppSettings.isEncryptionEnabled()?"encryption_":"")+"file:///"+uitestDir+"images";
            fontDirPath=(AppSettings.isEncryptionEnabled()?"encryption_":"")+"file:///"+uitestDir+"font";
            FontManager.getInstance().setFontDir(fontDirPath);
            config = new ExploreConfig(allconfig_ver,current_language,allconfig_object.toString(),cacheJson,stringJson,imagesDirPath);
        }catch(Exception e){
            e.printStackTrace();
        }
        return config;
    }
}
