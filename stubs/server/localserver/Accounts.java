package localserver;

import com.google.gson.JsonObject;

/**
 * Accounts: sign-up makes an account, login checks the password. After a failed
 * login the account needs a captcha: check_auth then answers false and get_auth draws a new code,
 * which the next login must give. The sign-up form's captcha is any code get_auth drew for it
 * that is not used yet (the form posts to another host, so no cookie links the two).
 */
final class Accounts {
	private static final String SESSION = "authsid";

	static JsonObject code(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		return o;
	}

	/** What login and sign-up send back on success: the fields UserBean reads. */
	static JsonObject userReply(State.User u, String message) {
		JsonObject o = code(1, message);
		o.addProperty("userid", u.userid);
		o.addProperty("memberId", u.userid);
		o.addProperty("user_hex", u.hex);
		o.addProperty("nickname", u.nickname);
		o.addProperty("ufaceurl", State.image("face", u.userid));
		o.addProperty("photo", State.image("face", u.userid));
		return o;
	}

	/** POST e (account), p (password), icode (captcha). */
	static Object loginSubmit(Req q, State s) {
		String account = q.p("e").trim();
		String key = account.toLowerCase();
		String icode = q.p("icode").trim();
		if (s.loginCaptchas.containsKey(key)) {
			String shown = s.loginCaptchas.put(key, "");
			if (icode.isEmpty() || !icode.equalsIgnoreCase(shown)) {
				return code(5401, icode.isEmpty() ? "请输入验证码" : "验证码错误");
			}
		}
		State.User u = s.byAccount(account);
		if (u == null || !u.password.equals(q.p("p"))) {
			s.loginCaptchas.put(key, "");
			return code(-1, u == null ? "用户不存在" : "密码错误");
		}
		s.loginCaptchas.remove(key);
		return userReply(u, "登录成功");
	}

	/** GET ?callback=..&user=<account>: JSONP, false when that account must give a captcha. */
	static Object checkAuth(Req q, State s) {
		String account = q.p("user").trim().toLowerCase();
		s.authSessions.put(session(q, s), account);
		String callback = q.p("callback").replaceAll("[^A-Za-z0-9_]", "");
		return Req.Body.text(200, "application/javascript",
				callback + "(" + !s.loginCaptchas.containsKey(account) + ");\n");
	}

	/** GET ?t=56_login|woxiu_reg: a new code as a PNG. */
	static Object getAuth(Req q, State s) {
		String sid = session(q, s);
		String code = String.format("%04d", s.random.nextInt(10000));
		if (q.p("t").contains("reg")) {
			s.signUpCaptchas.add(code);
		} else {
			String account = s.authSessions.get(sid);
			if (account != null && s.loginCaptchas.containsKey(account)) {
				s.loginCaptchas.put(account, code);
			}
		}
		s.lastCaptcha = code;
		return new Req.Body(200, "image/png", Png.captcha(code));
	}

	/** POST account, pwd, icode (captcha), nickname. */
	static Object signUp(Req q, State s) {
		String account = q.p("account").trim();
		String pwd = q.p("pwd");
		if (!s.signUpCaptchas.remove(q.p("icode").trim())) {
			return code(-1, "验证码错误");
		}
		String problem = accountProblem(account, s);
		if (problem != null) {
			return code(-1, problem);
		}
		if (pwd.length() < 6 || pwd.length() > 16) {
			return code(-1, "密码应为6-16位");
		}
		String nickname = q.p("nickname").trim();
		return userReply(s.newUser(account, pwd, nickname.isEmpty() ? account : nickname), "注册成功");
	}

	/**
	 * GET type=qq|qzone|sina, uid (the account at that site), nickname: logs in the user bound to
	 * that account, made on its first login (OuterLoginHelper.buildBindUrl).
	 */
	static Object coopLogin(Req q, State s) {
		String type = q.p("type");
		String uid = q.p("uid").trim();
		if (!type.matches("qq|qzone|sina") || uid.isEmpty()) {
			return code(-1, uid.isEmpty() ? "缺少第三方账号" : "不支持的登录方式");
		}
		// ':' is not allowed in a signed-up name, so these accounts are apart from those
		String account = type + ":" + uid;
		State.User u = s.byAccount(account);
		if (u == null) {
			String nickname = q.p("nickname").trim();
			u = s.newUser(account, s.hex(16), nickname.isEmpty() ? type + uid : nickname);
		}
		return userReply(u, "登录成功");
	}

	/** Tencent Weibo's user/info (open.t.qq.com) for a signed-in account: data.name, data.nick. */
	static Object tencentWeiboUser(Req q, State s) {
		JsonObject o = new JsonObject();
		String openid = q.p("openid").trim();
		if (q.p("access_token").trim().isEmpty() || openid.isEmpty()) {
			o.addProperty("ret", 3);
			o.addProperty("msg", "missing access_token or openid");
			return o;
		}
		JsonObject d = new JsonObject();
		d.addProperty("name", "t" + openid);
		d.addProperty("nick", "微博用户" + openid.substring(0, Math.min(6, openid.length())));
		o.addProperty("ret", 0);
		o.addProperty("msg", "ok");
		o.add("data", d);
		return o;
	}

	/** GET ?account=: result true when the name can be registered. */
	static Object checkUser(Req q, State s) {
		String problem = accountProblem(q.p("account").trim(), s);
		JsonObject o = new JsonObject();
		o.addProperty("result", problem == null);
		o.addProperty("message", problem == null ? "" : problem);
		return o;
	}

	private static String accountProblem(String account, State s) {
		if (account.isEmpty()) {
			return "用户名不能为空";
		}
		if (!account.matches("[A-Za-z0-9_@.]{4,20}")) {
			return "用户名应为4-20位字母、数字或下划线";
		}
		return s.byAccount(account) != null ? "该用户名已被注册" : null;
	}

	private static String session(Req q, State s) {
		String sid = q.cookie(SESSION);
		if (sid == null || !sid.matches("[0-9a-f]{32}")) {
			sid = s.hex(16);
			q.setCookie(SESSION, sid);
		}
		return sid;
	}
}
