// Stands in for the app's API server: server time, rules and articles, login config, captcha, uploads, downloads.
package com.norreza.weike.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Random;

/** Calls every screen uses: S:/index/time/, S:/article/rules, S:/user/loginconfig, S:/captcha/show/, S:/upload/do. */
public class CommonHandlers {
    static void register(Routes r) {
        r.api("/epwk/v1/index/time", CommonHandlers::time);
        r.mphp("gettime", null, CommonHandlers::getTime);
        r.api("/epwk/v1/article/rules", CommonHandlers::rules);
        r.mphp("rules", null, CommonHandlers::rulesById);
        r.api("/epwk/v1/user/loginconfig", CommonHandlers::loginConfig);
        r.api("/epwk/v1/captcha/show", CommonHandlers::captcha);
        r.api("/epwk/v1/upload/do", CommonHandlers::upload);
    }

    /** TimeStampBean: timestemp (seconds) and date. */
    static Reply time(Request r, State s) {
        JsonObject o = new JsonObject();
        o.addProperty("timestemp", s.now() / 1000);
        o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(s.now())));
        return Reply.ok("获取成功", o);
    }

    /** BaseApplication.loadServiceTime reads status 1 and the time in seconds as "msg". */
    static Reply getTime(Request r, State s) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", s.now() / 1000);
        return Reply.whole(o);
    }

    /** RulesBean (art_title, content) for seo_catname, from the seed's articles. */
    static Reply rules(Request r, State s) {
        if (!r.has("seo_catname")) return Reply.fail("缺少参数seo_catname");
        JsonObject articles = s.seedObject("articles");
        if (!articles.has(r.param("seo_catname"))) return Reply.fail(404, "文章不存在");
        JsonObject a = articles.getAsJsonObject(r.param("seo_catname"));
        JsonObject o = new JsonObject();
        o.addProperty("art_title", State.str(a, "art_title"));
        o.addProperty("content", State.str(a, "content"));
        return Reply.ok("获取成功", o);
    }

    /** m.php?do=rules with rule_id: the article whose rule_id (or key) matches. */
    static Reply rulesById(Request r, State s) {
        String id = r.param("rule_id");
        if (id.isEmpty()) return Reply.fail("缺少参数rule_id");
        for (java.util.Map.Entry<String, JsonElement> e : s.seedObject("articles").entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            if (id.equals(e.getKey()) || id.equals(State.str(a, "rule_id"))) return Reply.ok("获取成功", a.deepCopy());
        }
        return Reply.fail("文章不存在");
    }

    /** LoginConfigBean from the seed's login_config. */
    static Reply loginConfig(Request r, State s) {
        return Reply.ok("获取成功", s.seedObject("login_config").deepCopy());
    }

    /** CaptchaShowBean: a PNG with the issued text, as base64 (no data-URI prefix). */
    static Reply captcha(Request r, State s) {
        if (!r.has("uuid")) return Reply.fail("缺少参数uuid");
        State.Code c = s.issueCaptcha(r.param("uuid"));
        JsonObject o = new JsonObject();
        o.addProperty("base64", Base64.getEncoder().encodeToString(captchaPng(c.value)));
        return Reply.ok("获取成功", o);
    }

    static byte[] captchaPng(String text) {
        try {
            System.setProperty("java.awt.headless", "true");
            BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xF2F4F8));
            g.fillRect(0, 0, 120, 44);
            Random rnd = new Random(text.hashCode());
            for (int i = 0; i < 6; i++) {
                g.setColor(new Color(rnd.nextInt(0xFFFFFF)));
                g.drawLine(rnd.nextInt(120), rnd.nextInt(44), rnd.nextInt(120), rnd.nextInt(44));
            }
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
            g.setColor(new Color(0x2255AA));
            g.drawString(text, 14, 32);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Throwable t) {
            // no imaging on this JVM: a 1x1 PNG still decodes on the app side
            return Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        }
    }

    /** FileBean for a multipart "file" part (with file_type, obj_type); the file is kept and downloadable. */
    static Reply upload(Request r, State s) {
        State.Account a = s.requireUser(r);
        if (r.files.isEmpty()) return Reply.fail("请选择要上传的文件");
        Request.Part p = r.files.get(0);
        State.StoredFile f = s.storeFile(a.uid, p.fileName, p.contentType, p.bytes);
        return Reply.ok("上传成功", fileBean(s, f));
    }

    static JsonObject fileBean(State s, State.StoredFile f) {
        JsonObject o = new JsonObject();
        o.addProperty("file_id", f.id);
        o.addProperty("name", f.name);
        o.addProperty("full_name", s.fileUrl(f));
        o.addProperty("local_name", "files/" + f.id + "/" + f.name);
        o.addProperty("size", f.bytes.length);
        return o;
    }

    /** GET files/&lt;id&gt;/&lt;name&gt;: a stored file's bytes; files/seed/&lt;name&gt;: a seed picture. */
    static Reply download(Request r, State s) {
        String p = r.urlPath;
        if (p.startsWith("/files/seed/")) {
            // the seed's pictures (banners, logos): a generated image named after the file
            String name = p.substring(12).replaceAll("\\..*$", "");
            return Reply.bytes(captchaPng(name.length() > 6 ? name.substring(0, 6) : name), "image/png");
        }
        if (p.startsWith("/files/")) {
            String rest = p.substring(7);
            int slash = rest.indexOf('/');
            try {
                long id = Long.parseLong(slash < 0 ? rest : rest.substring(0, slash));
                State.StoredFile f = s.files.get(id);
                if (f != null) return Reply.bytes(f.bytes, f.contentType == null ? "application/octet-stream" : f.contentType);
            } catch (NumberFormatException ignored) {
                // not a file id
            }
        }
        return Reply.notFound(p);
    }
}
