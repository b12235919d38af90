package app.api;

import com.mellenor.sport.bean.request.ForgetPasswordRO;
import com.mellenor.sport.bean.request.LoginPasswordRO;
import com.mellenor.sport.bean.request.RegisterRO;
import com.mellenor.sport.bean.request.SmsCheckRO;
import com.mellenor.sport.bean.request.SmsRequestRO;
import com.mellenor.sport.bean.request.ThirdLoginRO;
import com.mellenor.sport.bean.response.AuthVO;
import com.mellenor.sport.bean.response.ThirdLoginVO;
import com.mellenor.sport.web.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every call is a POST that returns Observable<Result<...>>. All calls except logout send a
 * request body. SmsRequestRO asks for a code for register, login, forgotten password or bind.
 * SmsCheckRO carries the code to the check calls and to loginBySms. Password, SMS, register and
 * bind calls return AuthVO. WeChat, QQ and bind-check return ThirdLoginVO instead, so their
 * callers handle a different result type. bindAccount reuses RegisterRO, the same body as
 * register.
 */
public interface AccountApi {

    /**
     * 发送注册验证码短信
     * @param smsRequestRO 短信信息
     * @return 结果
     */
    @POST("/api/register/sms")
    Observable<Result<Boolean>> sendRegisterSms(@Body SmsRequestRO smsRequestRO);

    /**
     * 登录
     * @param loginPasswordRO 账号信息
     * @return 登录信息
     */
    @POST("/api/account/loginByPassword")
    Observable<Result<AuthVO>> loginByPassword(@Body LoginPasswordRO loginPasswordRO);

    /**
     * 发送登录验证短信
     * @param smsRequestRO 短信信息
     * @return 结果
     */
    @POST("/api/account/sms")
    Observable<Result<Boolean>> sendLoginSms(@Body SmsRequestRO smsRequestRO);

    /**
     * 验证码校验
     * @param smsCheckRO 验证码信息
     * @return 结果
     */
    @POST(" /api/register/sms/check")
    Observable<Result<Boolean>> checkRegisterSms(@Body SmsCheckRO smsCheckRO);

    /**
     * 注册账号
     * @param registerRO 账号信息
     * @return 结果
     */
    @POST("/api/register/account")
    Observable<Result<AuthVO>> register(@Body RegisterRO registerRO);

    /**
     * 发送忘记密码验证
     * @param smsRequestRO 账号信息
     * @return 结果
     */
    @POST("/api/account/forgetPassword/sms")
    Observable<Result<Boolean>> sendForgetPasswordSms(@Body SmsRequestRO smsRequestRO);

    /**
     * 检查验证密码
     * @param smsCheckRO 验证码信息
     * @return 是否验证成功
     */
    @POST("/api/account/forgetPassword/check")
    Observable<Result<Boolean>> checkForgetPassword(@Body SmsCheckRO smsCheckRO);

    /**
     * 重新设置密码
     * @param forgetPasswordRO 新密码
     * @return 结果
     */
    @POST("/api/account/forgetPassword")
    Observable<Result<Boolean>> resetPassword(@Body ForgetPasswordRO forgetPasswordRO);

    /**
     * 微信登录
     * @param thirdLoginRO 微信信息
     * @return 结果
     */
    @POST("/api/account/weChat")
    Observable<Result<ThirdLoginVO>> loginByWeChat(@Body ThirdLoginRO thirdLoginRO);

    /**
     * qq登录
     * @param thirdLoginRO qq信息
     * @return 结果
     */
    @POST("/api/account/qq")
    Observable<Result<ThirdLoginVO>> loginByQq(@Body ThirdLoginRO thirdLoginRO);

    /**
     * 检查第三方账号绑定
     * @param smsCheckRO 验证码信息
     * @return 结果
     */
    @POST("/api/user/bind/check")
    Observable<Result<ThirdLoginVO>> checkBindThirdAccount(@Body SmsCheckRO smsCheckRO);

    /**
     * 发送绑定验证码短信
     * @param smsRequestRO 短信信息
     * @return 结果
     */
    @POST("/api/user/bind/sms")
    Observable<Result<Boolean>> sendBindSms(@Body SmsRequestRO smsRequestRO);

    /**
     * 绑定账号
     * @param registerRO 绑定账号信息
     * @return 结果
     */
    @POST("/api/account/bind")
    Observable<Result<AuthVO>> bindAccount(@Body RegisterRO registerRO);

    /**
     * 验证码登录
     * @param smsCheckRO 验证码信息
     * @return 结果
     */
    @POST("/api/account/loginBySms")
    Observable<Result<AuthVO>> loginBySms(@Body SmsCheckRO smsCheckRO);


    /**
     * 退出登录
     */
    @POST("/api/account/logout")
    Observable<Result<Boolean>> logout();



}
