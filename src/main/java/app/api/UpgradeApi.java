package app.api;

import com.mellenor.sport.bean.response.UpgradeVO;
import com.mellenor.sport.web.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Both arguments go out as query-string values on a GET request.
 */
public interface UpgradeApi {

    /**
     * 检查更新
     * @param type 类型
     * @param version 版本
     * @return 版本信息
     */
    @GET("/api/upgrade/check")
    Observable<Result<UpgradeVO>> checkUpgrade(@Query("type") String type, @Query("version") String version);

}
