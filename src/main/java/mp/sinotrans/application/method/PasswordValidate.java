/*
 * Checks a password against a user name and returns the message of the first rule it breaks, or
 * null once every rule passes.
 */
package mp.sinotrans.application.method;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidate {
    private static final String LENGTH_ERROR = "用户密码过短，请输入8位以上字符";
    private static final String RULE_ERROR = "用户密码不符合安全标准，至少保证密码中含有数字、字母大写、字母小写、标点符号中的至少3种！";
    private static final String REPEAT_ERROR = "用户密码不符合安全标准,密码不能包含用户名（手机号）";

    public static String passwordValidate(String password, String name) {
        // The name check runs before the length check, so a short password that contains the name
        // gets the name message.
        if (password.contains(name)) {
            return REPEAT_ERROR;
        } else {
            if (password.length() < 8) {
                return LENGTH_ERROR;
            } else {
                // Each lookahead rejects a password made only from one pair of digits, lowercase,
                // uppercase and non-word characters; abcdefg1 fails, Abcdefg1 passes.
                Pattern pattern = Pattern.compile("^(?![0-9a-z]+$)(?![0-9A-Z]+$)(?![0-9\\W]+$)(?![a-z\\W]+$)(?![a-zA-Z]+$)(?![A-Z\\W]+$)[a-zA-Z0-9\\W_]+$");
                Matcher matcher = pattern.matcher(password);

                if (!matcher.matches()) {
                    return RULE_ERROR;
                }
            }
        }
        return null;
    }
}
