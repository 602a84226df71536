package app.explore;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import common.AppInfo;
import encryption.AssetReader;
import app.AppSettings;

public class ExploreFiles{

    /**
     * Reads until read returns -1, in 4 KB chunks, and decodes the bytes with the platform default
     * charset. The stream is not closed here; callers close it.
     */
    public static String readStream(InputStream is) throws IOException{
        ByteArrayOutputStream bosReader = new ByteArrayOutputStream();
        byte[] bufReader = new byte[1024*4];   //定义内码缓冲区
        int lenth ;
        while((lenth = is.read(bufReader)) != -1){
            bosReader.write(bufReader,0,lenth);
        }
        return new String(bosReader.toByteArray());  //返回读入的字符串
    }

    public static boolean isAssetPath(String assetPath){
        if(TextUtils.isEmpty(assetPath)){
            return false;
        }
        // Matches the marker anywhere in the string, not only at the start.
        return assetPath.indexOf("file:///android_asset/")>=0;
    }

    /**
     * With encryption on and the flag set, AssetReader does the read. Otherwise any failure is
     * printed and an empty string is returned, so callers see "" rather than null. The second
     * close in finally is harmless after the first.
     */
    public static String readFileText(Context context, String filePath,boolean isStringJsonOrConfig){
        if(AppSettings.isEncryptionEnabled() && isStringJsonOrConfig){
            return AssetReader.readEncryptedFile(filePath);
        }
        String readerStr = "";
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(filePath);
            readerStr = ExploreFiles.readStream(fis);
            fis.close();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(fis!=null){
                try{
                    fis.close();
                }catch(IOException e){
                }
            }
        }
        return readerStr;
    }

    public static String stripAssetPrefix(String assetPath){
        int prefixLength="file:///android_asset/".length();
        assetPath=assetPath.substring(assetPath.indexOf("file:///android_asset/")+prefixLength);
        return assetPath;
    }

    /**
     * 删除某个目录或文件
     */
    public static boolean deletePath(String filePath){
        // Returns false for a path that does not exist; otherwise it dispatches on file versus
        // directory.
        File f=new File(filePath);
        if(!f.exists()){
            return false;
        }
        if(f.isFile()){
            return deleteFile(filePath);
        }else{
            return deleteDirectory(filePath);
        }
    }

    /**
     * 删除目录
     */
    public static boolean deleteDirectory(String dirPath){
        // Depth-first: children are removed first because File.delete fails on a non-empty
        // directory. The loop stops at the first failure, which can leave the tree partly deleted
        // while returning false.
        if(!dirPath.endsWith(File.separator)){
            dirPath=dirPath+File.separator;
        }
        File dirFile=new File(dirPath);
        if(!dirFile.exists() || !dirFile.isDirectory()){
            return false;
        }
        boolean flag=true;
        File[] files=dirFile.listFiles();
        //删除子文件
        for(int i=0;i<files.length;i++){
            if(files[i].isFile()){         //删除子文件
                flag=deleteFile(files[i].getAbsolutePath());
                if(!flag)break;
            }else if(files[i].isDirectory()){     //删除子目录
                flag=deleteDirectory(files[i].getAbsolutePath());
                if(!flag)break;
            }
        }
        if(!flag){
            return false;
        }

        //删除当前目录
        if(dirFile.delete()){
            return true;
        }else{
            return false;
        }
    }


    /**
     * 删除单个文件
     * @param fileName　被删除的文件名
     * @return 如果删除成功，则返回true，否则返回false
     */
    public static boolean deleteFile(String fileName){
        // Returns false for a missing path and for a directory, as well as when the delete itself
        // fails.
        File file=new File(fileName);
        if(file.exists() && file.isFile()){
            if(file.delete()){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    public static String stripFilePrefix(String filePath){
        int prefixLength="file:///".length();
        filePath=filePath.substring(filePath.indexOf("file:///")+prefixLength);
        return filePath;
    }

    public static String getExploreDataDir(Context context){
        return context.getFilesDir()+File.separator+"explore_data"+File.separator+"ver";
    }

    /**
     * 保证files/explore_data/ver目录存在
     */
    public static File ensureExploreDataDir(Context context){
        // The result of mkdirs is not checked, so the returned File may still not exist; later
        // file creation surfaces that as an IOException.
        File exploreDataDirFile=new File(getExploreDataDir(context));
        if(!exploreDataDirFile.exists()){
            exploreDataDirFile.mkdirs();
            if(!exploreDataDirFile.isDirectory()){
                exploreDataDirFile.mkdirs();
            }
        }
        return exploreDataDirFile;
    }

    /**
     * Creates <dataDir>/<ver>/pet.zip as an empty file when it is missing, and propagates
     * IOException from createNewFile.
     */
    public static File getPetZipFile(Context context,int ver) throws IOException{
        File exploreDataDirFile=ensureExploreDataDir(context);
        File petVerDirFile=new File(exploreDataDirFile+File.separator+ver);
        if(!petVerDirFile.exists()){
            petVerDirFile.mkdirs();
            if(!petVerDirFile.isDirectory()){
                petVerDirFile.mkdirs();
            }
        }
        File petZipFile=new File(petVerDirFile+File.separator+"pet.zip");
        if(!petZipFile.exists()){
            petZipFile.createNewFile();
        }
        return petZipFile;
    }

    public static String getVersionDir(Context context, int ver){
        return getExploreDataDir(context)+File.separator+ver;
    }

    public static String readFile(Context context, String path){
        return readFileIfExists(context, path,true);
    }

    /**
     * Null means only that the file is missing; read failures come back from readFileText as an
     * empty string.
     */
    public static String readFileIfExists(Context context, String path,boolean isStringJsonOrConfig){
        File file= new File(path);
        if(!file.exists()){
            return null;
        }
        return ExploreFiles.readFileText(context, file.getAbsolutePath(),isStringJsonOrConfig);
    }

    public static String readServiceConfig(Context context, int ver){
        return readConfig(context, "", ver);
    }

    /**
     * For example, ver 7 with encryption off reads <filesDir>/explore_data/ver/7/config.json. With
     * a non-empty prefix, the asset at <prefix>/config.json is read instead and ver is ignored.
     */
    private static String readConfig(Context context, String uriPrefix, int ver){
        String path;
        path = File.separator+(AppSettings.isEncryptionEnabled()?"config":"config.json");
        String cacheJson;
        if(TextUtils.isEmpty(uriPrefix)){
            String versionDir = getVersionDir(context, ver);
            cacheJson = readFile(context, versionDir+path);
        }else{
            cacheJson=readAssetText(context,uriPrefix+path);
        }
        return cacheJson;
    }

    /**
     * Passes 0 as the version, which matters only if assetsDir is empty; in that case the read
     * would fall through to the version 0 directory.
     */
    public static String readAssetConfig(Context context, String assetsDir){
        return readConfig(context, assetsDir,0);
    }

    /**
     * Density up to 1.5 gives 1, up to 2 gives 2, and above that gives 3, so a density of 2.75
     * returns 3.
     */
    public static int getDensityBucket(Context context){
        float screenDensity = context.getResources().getDisplayMetrics().density;
        int ldpiPtr=1,mdpiPtr=2,hdpiPtr=3,xhdpiPtr;
        if(screenDensity <= 1.5){
            xhdpiPtr = ldpiPtr;
        }else if(screenDensity<=2){
            xhdpiPtr = mdpiPtr;
        }else{
            xhdpiPtr = hdpiPtr;
        }
        return xhdpiPtr;
    }

    public static String getBaseImagePath(Context context, int ver){
        return (AppSettings.isEncryptionEnabled()?"encryption_":"")+"file:///"+getVersionDir(context, ver)+ File.separator+"images";
    }


    /**
     * 获取图片文件压缩包下载地址
     */
    public static String getResourceZipUrl(Context context, int updateStatus){
        String prefix;
        float screenDensity = context.getResources().getDisplayMetrics().density;
        if(screenDensity<=1.5){
            prefix="hdpi_";
        }else if(screenDensity<=2){
            prefix="xhdpi_";
        }else{
            prefix="xxhdpi_";
        }
        return "public_data"+"/"+ AppInfo.getAppId()+"/"+updateStatus+"/"+prefix+updateStatus+".zip";
    }

    /**
     * Unlike getBaseImagePath, this path never gets the "encryption_" prefix.
     */
    public static String getFontPath(Context context, int ver){
        return "file:///"+getVersionDir(context, ver)+File.separator+"font";
    }

    public static String getAssetFontPath(String assetsDir){
        return "file:///android_asset/"+assetsDir+File.separator+"font";
    }

    /**
     * Returns null on any IO or JSON error. With encryption on and the flag set, the asset is
     * decoded by AssetReader and a JSON error also yields null.
     */
    public static JSONObject readJsonAsset(Context activity,String fileName,boolean isStringJsonOrConfig){
        InputStream is = null;
        if(AppSettings.isEncryptionEnabled() && isStringJsonOrConfig){
            try{
                String json=AssetReader.readEncryptedAsset(activity.getAssets(),fileName);
                return new JSONObject(json);
            }catch(JSONException e){
                e.printStackTrace();
                return null;
            }
        }
        try{
            is = activity.getAssets().open(fileName);

            return new JSONObject(ExploreFiles.readStream(is));
        }catch(IOException e1){
            e1.printStackTrace();
        }catch(JSONException e){
            e.printStackTrace();
        }finally{
            if(is!=null){
                try{
                    is.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String getAssetImagesPath(Context context,String assetsDir){
        return (AppSettings.isEncryptionEnabled()?"encryption_":"")+"file:///android_asset/"+assetsDir+File.separator+"images";
    }

    public static String getAndroidResourcePath(Context context,int resourceId){
        return ContentResolver.SCHEME_ANDROID_RESOURCE+"://"+context.getPackageName()+File.separator+resourceId;
    }

    public static String readStringsForVersion(Context context, int ver, String module_lang){
        return readStrings(context, "",ver, module_lang);
    }

    public static String readStrings(Context context, String uriPrefix,int ver, String module_lang){
        // With encryption on, there is no ".json" extension. An empty prefix reads from the
        // version directory, giving null if the file is missing; otherwise the asset is read,
        // giving "" on failure.
        String path = File.separator+"strings"+File.separator+module_lang+(AppSettings.isEncryptionEnabled()?"":".json");
        String stringsJson;
        if(TextUtils.isEmpty(uriPrefix)){
            String versionDir = getVersionDir(context, ver);
            stringsJson = readFile(context, versionDir+path);
        }else{
            stringsJson=readAssetText(context,uriPrefix+path);
        }
        return stringsJson;
    }

    public static String readAssetStrings(Context context, String assetsDir, String currentLanguage){
        return readStrings(context, assetsDir,0, currentLanguage);
    }

    /**
     * When encryption is on, every asset read here goes through AssetReader, with no per-file flag
     * as in readFileText. Without encryption, an IOException leaves the result as an empty string.
     */
    public static String readAssetText(Context context, String fileName){
        String bodyText = "";
        if(AppSettings.isEncryptionEnabled()){
            bodyText = AssetReader.readEncryptedAsset(context.getAssets(), fileName);
        }else{
            InputStream fis = null;
            try{
                fis = context.getAssets().open(fileName);
                bodyText=ExploreFiles.readStream(fis);
            }catch(IOException e){
                e.printStackTrace();
            }finally{
                if(fis!=null){
                    try{
                        fis.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return bodyText;
    }
}
