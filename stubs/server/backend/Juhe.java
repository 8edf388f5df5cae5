// Backend replacement for tests and the start: a stand-in for the app's server, the juhe.cn checks and the upload host. This file: the three juhe.cn checks.
package backend;

import java.util.Map;

import static backend.BackendServer.m;

/**
 * juhe.cn 的三个接口：银行卡四要素、银行卡详情、身份证实名，真实校验号码（Luhn、身份证校验位）。
 */
class Juhe {
    private static final int[] W = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    static boolean luhn(String s) {
        if (s == null || !s.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = s.length() - 1, k = 0; i >= 0; i--, k++) {
            int dgt = s.charAt(i) - '0';
            if (k % 2 == 1) dgt = dgt * 2 > 9 ? dgt * 2 - 9 : dgt * 2;
            sum += dgt;
        }
        return sum % 10 == 0;
    }

    /** 18 位身份证：出生日期合法且校验位正确 */
    static boolean idcard(String s) {
        if (s == null || !s.matches("\\d{17}[\\dXx]")) return false;
        int mon = Integer.parseInt(s.substring(10, 12)), day = Integer.parseInt(s.substring(12, 14)), year = Integer.parseInt(s.substring(6, 10));
        if (year < 1900 || mon < 1 || mon > 12 || day < 1 || day > 31) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * W[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
    }

    static boolean chineseName(String s) {
        return s != null && s.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,13}[\\u4e00-\\u9fa5]");
    }

    private static Map<String, Object> fail(int code, String reason) {
        return m("reason", reason, "result", null, "error_code", code);
    }

    /** http://v.juhe.cn/verifybankcard4/query */
    static Map<String, Object> bankcard4(BackendServer.Params p) {
        if (p.s("key").isEmpty()) return fail(10001, "错误的请求KEY");
        String name = p.s("realname"), id = p.s("idcard"), card = p.s("bankcard"), mobile = p.s("mobile");
        if (name.isEmpty() || id.isEmpty() || card.isEmpty() || mobile.isEmpty()) return fail(220801, "参数不完整");
        // Only format checks decide the result here: any well-formed name, ID, card and mobile
        // give res 1, whereas the real service checks all four against the card issuer's records.
        String msg = !chineseName(name) ? "姓名格式不正确" : !idcard(id) ? "身份证号码不正确" : !luhn(card) ? "银行卡号不正确"
                : !BackendServer.isPhone(mobile) ? "手机号码不正确" : null;
        return m("reason", "成功", "error_code", 0, "result", m("jobid", BackendServer.md5(card + id + mobile).substring(0, 16),
                "realname", name, "bankcard", card, "idcard", id.toUpperCase(), "mobile", mobile,
                "res", msg == null ? 1 : 2, "message", msg == null ? "认证信息匹配" : "认证信息不匹配：" + msg));
    }

    /** http://op.juhe.cn/idcard/query ；登记过的号码还要求姓名一致 */
    static Map<String, Object> idcard(BackendServer.Params p, Map<String, Object> registry) {
        if (p.s("key").isEmpty()) return fail(10001, "错误的请求KEY");
        String id = p.s("idcard").toUpperCase(), name = p.s("realname");
        if (!idcard(id)) return fail(210301, "身份证号码格式错误");
        if (!chineseName(name)) return fail(210302, "真实姓名格式错误");
        // Only this registry decides the match, so an unregistered ID matches any well-formed
        // name, unlike the real service, which checks against national identity records.
        Object known = registry.get(id);
        boolean match = known == null || known.equals(name);
        return m("reason", "成功", "error_code", 0, "result", m("realname", name, "idcard", id, "res", match ? 1 : 2));
    }

    /** http://detectionBankCard.api.juhe.cn/bankCard ：按卡 BIN 查发卡行 */
    static Map<String, Object> cardDetail(BackendServer.Params p, Map<String, Object> bins) {
        if (p.s("key").isEmpty()) return fail(10001, "错误的请求KEY");
        String card = p.s("cardid");
        if (!luhn(card)) return fail(230501, "银行卡号不合法");
        for (Map.Entry<String, Object> e : bins.entrySet())
            if (card.startsWith(e.getKey())) {
                Map<String, Object> b = BackendServer.map(e.getValue());
                return m("reason", "查询成功", "error_code", 0, "result", m("bank", b.get("bank"), "type", b.get("type"),
                        "nature", b.get("type"), "logo", b.get("logo"), "cardid", card, "kefu", b.get("kefu")));
            }
        return fail(230502, "未查询到该银行卡信息");
    }
}
