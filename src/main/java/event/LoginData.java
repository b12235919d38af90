package event;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Login result handed to the login screen (event code 200): tokens plus the account's phone.
 */
@Data
@NoArgsConstructor
public class LoginData {
    private Long uid;
    private String accessToken;
    private String refreshToken;
    private String areaCode;
    private String mobile;
    private String password;

    public LoginData(Long uid, String accessToken, String refreshToken) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
