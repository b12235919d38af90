package app.api;

import com.mellenor.sport.bean.response.AliFileTokenBean;
import com.mellenor.sport.web.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 文件接口
 */
public interface FileApi {

    /**
     * 上传头像
     */
    @Multipart
    @POST("/api/file/head")
    Observable<Result<String>> uploadHead(@Part MultipartBody.Part file);

    /**
     * 上传一个内容
     */
    @Multipart
    @POST("/api/file/moment")
    Observable<Result<String>> uploadMoment(@Part MultipartBody.Part file);

    /**
     * 上传多个内容
     */
    @Multipart
    @POST("/api/file/moments")
    Observable<Result<List<String>>> uploadMoments(@Part MultipartBody.Part[] files);


    /**
     * 获取OSS凭证
     */
    @GET("/api/file/oss")
    Observable<Result<AliFileTokenBean>> getOssToken();

}
