/*
 * Stand-in for the welnetix API server's data and endpoint logic (/ecm_api_v1/<name>): starts
 * from stubs/api/seed.json and keeps every change (users, codes, marks, collections, avatars)
 * in memory. Field names and types follow what the app's beans read (shared/api-reference.md).
 */
package welnetix.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class ApiData {

    final String base;
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final JSONArray users, stores, products, exhibitions, scroll, featured;
    private final JSONObject option;
    private final Random random = new Random();

    ApiData(String base, String seedText) {
        this.base = base;
        JSONObject seed = JSON.parseObject(seedText, Feature.OrderedField);
        users = seed.getJSONArray("users");
        stores = seed.getJSONArray("stores");
        products = seed.getJSONArray("products");
        exhibitions = seed.getJSONArray("exhibitions");
        scroll = seed.getJSONArray("scroll");
        featured = seed.getJSONArray("featured");
        option = seed.getJSONObject("option");
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            u.put("hxname", String.valueOf(u.getIntValue("user_id") + 123000));
            u.put("token", "");
        }
    }

    /** Answers /ecm_api_v1/<name>; null for an unknown name. */
    synchronized JSONObject call(String name, Map<String, String> p, byte[] file) {
        JSONObject me = user(p.get("userid"));
        String lang = me == null ? "1" : me.getString("lang");
        JSONObject r = new JSONObject(true);
        r.put("status", 1);
        switch (name) {
            case "userlogin": {
                JSONObject u = user(p.get("mobile"));
                if (u == null || !u.getString("password").equals(p.get("password"))) {
                    return status(r, 0);
                }
                u.put("token", UUID.randomUUID().toString().replace("-", ""));
                r.put("userid", u.getString("user_id"));
                r.put("token", u.getString("token"));
                r.put("hxname", u.getString("hxname"));
                r.put("hxpassword", u.getString("hxpassword"));
                r.put("real_name", u.getString("real_name"));
                r.put("mobile", u.getString("mobile"));
                r.put("icon", img(u.getString("mobile_ico")));
                r.put("mobile_ico", img(u.getString("mobile_ico")));
                r.put("lang", u.getString("lang"));
                return r;
            }
            case "sms":
            case "renewsms": {
                if (name.equals("renewsms") && user(phone(p.get("mobile"))) == null) {
                    return status(r, 0);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone(p.get("mobile")), code);
                System.out.println("[api] SMS code for " + p.get("mobile") + ": " + code);
                return r;
            }
            case "checksms":
                return status(r, codeOk(p) ? 1 : 0);
            case "register": {
                String mobile = phone(p.get("mobile"));
                if (!codeOk(p) || user(mobile) != null || empty(p.get("password"))) {
                    r.put("data", "fail");
                    return status(r, 0);
                }
                int id = 0;
                for (int i = 0; i < users.size(); i++) {
                    id = Math.max(id, users.getJSONObject(i).getIntValue("user_id"));
                }
                JSONObject u = new JSONObject(true);
                u.put("user_id", ++id);
                u.put("mobile", mobile);
                u.put("password", p.get("password"));
                u.put("hxpassword", UUID.randomUUID().toString().substring(0, 8));
                for (String k : new String[]{"real_name", "mobile_ico", "company", "job", "address", "area", "email"}) {
                    u.put(k, "");
                }
                u.put("gender", 1);
                u.put("phone_mob", "+" + p.get("mobile"));
                u.put("storeid", "0");
                u.put("lang", "1");
                u.put("hxname", String.valueOf(id + 123000));
                u.put("token", UUID.randomUUID().toString().replace("-", ""));
                users.add(u);
                r.put("data", "ok");
                r.put("userid", String.valueOf(id));
                r.put("token", u.getString("token"));
                r.put("hxname", u.getString("hxname"));
                r.put("hxpassword", u.getString("hxpassword"));
                return r;
            }
            case "renewpwd": {
                JSONObject u = user(phone(p.get("mobile")));
                if (u == null || !codeOk(p) || empty(p.get("password"))) {
                    return status(r, 0);
                }
                u.put("password", p.get("password"));
                return r;
            }
            case "chpassword":
                if (me == null || !me.getString("password").equals(p.get("oldpassword")) || empty(p.get("password"))) {
                    return status(r, 0);
                }
                me.put("password", p.get("password"));
                return r;
            case "logout":
                if (me == null) {
                    return status(r, 0);
                }
                me.put("token", "");
                return r;
            case "realname":
                if (me == null) {
                    return status(r, 0);
                }
                me.put("real_name", p.get("realname"));
                return r;
            case "updateinfo": {
                if (me == null) {
                    return status(r, 0);
                }
                me.put("real_name", p.get("realname"));
                me.put("email", p.get("email"));
                me.put("address", p.get("address"));
                me.put("phone_mob", p.get("phone_mob"));
                me.put("gender", num(p.get("gender"), me.getIntValue("gender")));
                if (!empty(p.get("job"))) {
                    me.put("job", p.get("job"));
                }
                if (!empty(p.get("area"))) {
                    String[] ids = p.get("area").split(";");
                    String last = ids.length > 2 && !"0".equals(ids[2]) ? ids[2] : ids[ids.length > 1 ? 1 : 0];
                    me.put("area", name(find(option.getJSONArray("sarea"), num(last, -1)), lang));
                }
                return r;
            }
            case "language": {
                String l = p.get("language");
                if (me == null || !("1".equals(l) || "2".equals(l) || "3".equals(l))) {
                    return status(r, 0);
                }
                me.put("lang", l);
                r.put("lang", l);
                return r;
            }
            case "userico": {
                if (me == null || file == null) {
                    return status(r, 0);
                }
                String ico = "up" + me.getString("user_id") + "_" + (uploads.size() + 1) + ".jpg";
                uploads.put(ico, file);
                me.put("mobile_ico", ico);
                r.put("icon", img(ico));
                return r;
            }
            case "searchid": {
                JSONObject u = user(p.get("searchid"));
                if (u == null) {
                    return status(r, 0);
                }
                r.put("lang", me == null ? u.getString("lang") : lang);
                r.put("info", userView(u, me));
                return r;
            }
            case "userlist": {
                JSONArray list = new JSONArray();
                for (String h : String.valueOf(p.get("userlist")).split(";")) {
                    JSONObject u = user(h);
                    if (u != null) {
                        list.add(userView(u, me));
                    }
                }
                r.put("list", list);
                return r;
            }
            case "mark": {
                JSONObject u = user(p.get("targetid"));
                if (me == null || u == null) {
                    return status(r, 0);
                }
                if (me.getJSONObject("marks") == null) {
                    me.put("marks", new JSONObject(true));
                }
                me.getJSONObject("marks").put(u.getString("user_id"), p.get("markname"));
                return r;
            }
            case "product":
            case "store":
            case "exhibition": {
                String kind = name.equals("product") ? "goods" : name;
                JSONArray all = kind.equals("goods") ? products : kind.equals("store") ? stores : exhibitions;
                List<Object> found = new ArrayList<>();
                for (int i = 0; i < all.size(); i++) {
                    if (matches(kind, all.getJSONObject(i), p)) {
                        found.add(view(kind, all.getJSONObject(i), lang));
                    }
                }
                r.put("lang", lang);
                r.put("info", page(found, p));
                r.put("scroll", links(scroll));
                return r;
            }
            case "hotview":
                r.put("lang", lang);
                r.put("list", page(links(featured), p));
                r.put("scroll", links(scroll));
                return r;
            case "productid": {
                JSONObject g = byId(products, "goods_id", p.get("productid"));
                if (g == null) {
                    return status(r, 0);
                }
                JSONObject st = byId(stores, "store_id", g.getString("store_id"));
                JSONArray ind = g.getJSONArray("industry");
                JSONObject cate = find(option.getJSONArray("industry"), ind.getIntValue(ind.getIntValue(1) == 0 ? 0 : 1));
                JSONObject info = new JSONObject(true);
                info.put("Goods_name", g.getString("goods_name"));
                info.put("Default_image", img(g.getString("image")));
                info.put("Cate_name", name(cate, lang));
                info.put("price", g.getString("price"));
                info.put("description", g.getString("description"));
                info.put("store_id", st.getIntValue("store_id"));
                info.put("store_name", st.getString("store_name"));
                info.put("store_logo", img(st.getString("store_logo")));
                info.put("tel", st.getString("tel"));
                info.put("address", st.getString("address"));
                JSONArray imglist = new JSONArray();
                for (int i = 0; i < g.getJSONArray("images").size(); i++) {
                    JSONObject one = new JSONObject(true);
                    one.put("Default_image", img(g.getJSONArray("images").getString(i)));
                    imglist.add(one);
                }
                r.put("info", info);
                r.put("imglist", imglist);
                return r;
            }
            case "storeid": {
                JSONObject st = byId(stores, "store_id", p.get("storeid"));
                if (st == null) {
                    return status(r, 0);
                }
                JSONObject info = view("store", st, lang);
                for (String k : new String[]{"word", "tel", "address", "e_mail", "owner_name"}) {
                    info.put(k, st.getString(k));
                }
                info.put("companyid", st.getString("store_id"));
                info.put("store_banner", img(st.getString("store_banner")));
                info.put("region_name", info.getString("area"));
                JSONArray productlist = new JSONArray();
                for (int i = 0; i < products.size(); i++) {
                    if (products.getJSONObject(i).getString("store_id").equals(st.getString("store_id"))) {
                        productlist.add(view("goods", products.getJSONObject(i), lang));
                    }
                }
                JSONArray hotlist = new JSONArray();
                for (int i = 0; i < st.getJSONArray("hot").size(); i++) {
                    hotlist.add(view("goods", byId(products, "goods_id", st.getJSONArray("hot").getString(i)), lang));
                }
                JSONArray userlist = new JSONArray();
                for (int i = 0; i < users.size(); i++) {
                    if (users.getJSONObject(i).getString("storeid").equals(st.getString("store_id"))) {
                        userlist.add(userView(users.getJSONObject(i), me));
                    }
                }
                r.put("info", info);
                r.put("productlist", productlist);
                r.put("hotlist", hotlist);
                r.put("userlist", userlist);
                return r;
            }
            case "exhibitionid": {
                JSONObject e = byId(exhibitions, "id", p.get("id"));
                if (e == null) {
                    return status(r, 0);
                }
                r.put("info", view("exhibition", e, lang));
                return r;
            }
            case "collect":
            case "delcoll": {
                String kind = kind(p.get("type"));
                if (me == null || item(kind, p.get("itemid")) == null) {
                    return status(r, 0);
                }
                if (me.getJSONArray("collects") == null) {
                    me.put("collects", new JSONArray());
                }
                JSONArray mine = me.getJSONArray("collects");
                String key = kind + ":" + p.get("itemid");
                if (name.equals("delcoll")) {
                    return status(r, mine.remove(key) ? 1 : 0);
                }
                if (mine.contains(key)) {
                    return status(r, 5);
                }
                mine.add(key);
                return r;
            }
            case "collist": {
                String kind = kind(p.get("type"));
                JSONArray info = new JSONArray();
                for (String id : collections(me, kind)) {
                    info.add(view(kind, item(kind, id), lang));
                }
                r.put("info", info);
                return r;
            }
            case "option": {
                String l = String.valueOf(p.get("language"));
                l = l.startsWith("zh") ? "1" : l.startsWith("en") ? "2" : l.startsWith("ko") ? "3" : l;
                l = "2".equals(l) || "3".equals(l) ? l : "1";
                r.put("lang", l);
                r.put("optionv", option.getString("optionv"));
                for (String k : new String[]{"area", "sarea", "industry", "sindustry", "job"}) {
                    r.put(k, tree(option.getJSONArray(k), l));
                }
                return r;
            }
            default:
                return null;
        }
    }

    /** A user by user id, hxname or phone (with or without its country prefix). */
    JSONObject user(String key) {
        for (int i = 0; key != null && i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (key.equals(u.getString("user_id")) || key.equals(u.getString("hxname"))
                    || phone(key).equals(u.getString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    List<String> collections(JSONObject u, String type) {
        List<String> ids = new ArrayList<>();
        JSONArray mine = u == null ? null : u.getJSONArray("collects");
        for (int i = 0; mine != null && i < mine.size(); i++) {
            if (mine.getString(i).startsWith(kind(type) + ":")) {
                ids.add(mine.getString(i).substring(mine.getString(i).indexOf(':') + 1));
            }
        }
        return ids;
    }

    /** The phone without the "86"/"82" country code that the SMS and register calls put before it. */
    static String phone(String m) {
        return m != null && m.length() > 11 && (m.startsWith("86") || m.startsWith("82")) ? m.substring(2) : String.valueOf(m);
    }

    private boolean codeOk(Map<String, String> p) {
        String code = codes.get(phone(p.get("mobile")));
        return code != null && code.equals(p.get("verification"));
    }

    private static String kind(String type) {
        String t = String.valueOf(type).toLowerCase();
        return t.contains("goods") || t.contains("product") ? "goods"
                : t.contains("store") || t.contains("company") ? "store" : t.contains("exhibition") ? "exhibition" : t;
    }

    private JSONObject item(String kind, String id) {
        return kind.equals("goods") ? byId(products, "goods_id", id)
                : kind.equals("store") ? byId(stores, "store_id", id)
                : kind.equals("exhibition") ? byId(exhibitions, "id", id) : null;
    }

    private boolean matches(String kind, JSONObject item, Map<String, String> p) {
        JSONObject place = kind.equals("goods") ? byId(stores, "store_id", item.getString("store_id")) : item;
        String area = p.get("area");
        if (!empty(area) && !area.substring(area.indexOf(';') + 1).equals(place.getString("area_id"))) {
            return false;
        }
        String[] ind = empty(p.get("industry")) ? new String[0] : p.get("industry").split(";");
        if (ind.length > 0 && (!ind[0].equals(item.getJSONArray("industry").getString(0))
                || ind.length > 1 && !"0".equals(ind[1]) && !ind[1].equals(item.getJSONArray("industry").getString(1)))) {
            return false;
        }
        String start = String.valueOf(p.get("startdate")).trim();
        String end = String.valueOf(p.get("enddate")).trim();
        if (kind.equals("exhibition") && (start.matches("\\d{4}-\\d{2}-\\d{2}") && item.getString("enddate").compareTo(start) < 0
                || end.matches("\\d{4}-\\d{2}-\\d{2}") && item.getString("startdate").compareTo(end) > 0)) {
            return false;
        }
        String key = p.get("keyword");
        String title = item.getString(kind.equals("goods") ? "goods_name" : kind.equals("store") ? "store_name" : "title");
        return empty(key) || title.toLowerCase().contains(key.trim().toLowerCase());
    }

    /** One list row as the list beans read it (Product / Company). */
    private JSONObject view(String kind, JSONObject item, String lang) {
        JSONObject o = new JSONObject(true);
        if (kind.equals("goods")) {
            JSONObject st = byId(stores, "store_id", item.getString("store_id"));
            o.put("goods_id", item.getIntValue("goods_id"));
            o.put("goods_name", item.getString("goods_name"));
            o.put("default_image", img(item.getString("image")));
            o.put("store_id", st.getIntValue("store_id"));
            o.put("store_name", st.getString("store_name"));
            o.put("area", name(find(option.getJSONArray("sarea"), st.getIntValue("area_id")), lang));
            o.put("theme", name(find(option.getJSONArray("industry"), item.getJSONArray("industry").getIntValue(0)), lang));
        } else if (kind.equals("store")) {
            o.put("store_id", item.getIntValue("store_id"));
            o.put("item_id", item.getIntValue("store_id"));
            o.put("store_name", item.getString("store_name"));
            o.put("name", item.getString("store_name"));
            o.put("store_logo", img(item.getString("store_logo")));
            o.put("area", name(find(option.getJSONArray("sarea"), item.getIntValue("area_id")), lang));
            o.put("theme", name(find(option.getJSONArray("industry"), item.getJSONArray("industry").getIntValue(0)), lang));
        } else {
            for (String k : new String[]{"id", "title", "startdate", "enddate", "area", "area_id", "description"}) {
                o.put(k, item.get(k));
            }
            o.put("icon_url", img(item.getString("icon_url")));
            o.put("theme", name(find(option.getJSONArray("sindustry"), item.getJSONArray("industry").getIntValue(0)), lang));
        }
        return o;
    }

    /** A user as Userbean / UserList4IMResult read it, with the viewer's markname for them. */
    private JSONObject userView(JSONObject u, JSONObject viewer) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"user_id", "real_name", "gender", "job", "address", "area", "hxname", "email", "phone_mob", "storeid"}) {
            o.put(k, u.get(k));
        }
        JSONObject st = byId(stores, "store_id", u.getString("storeid"));
        o.put("company", st != null ? st.getString("store_name") : empty(u.getString("company")) ? "" : u.getString("company"));
        o.put("mobile_ico", img(u.getString("mobile_ico")));
        o.put("user_name", u.getString("mobile"));
        JSONObject marks = viewer == null ? null : viewer.getJSONObject("marks");
        String mark = marks == null ? null : marks.getString(u.getString("user_id"));
        o.put("markname", mark == null ? "" : mark);
        return o;
    }

    /** Scroll / featured entries with absolute image URLs. */
    private List<Object> links(JSONArray src) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            JSONObject o = new JSONObject(true);
            o.putAll(src.getJSONObject(i));
            o.put("img_url", img(o.getString("img_url")));
            out.add(o);
        }
        return out;
    }

    /** pagesize "1010" / "1020" / "1005" means 10 / 20 / 5 rows (with the banner); "" means all. */
    private static JSONArray page(List<Object> rows, Map<String, String> p) {
        int size = num(p.get("pagesize"), 0) % 1000;
        int from = size == 0 ? 0 : (Math.max(num(p.get("page"), 1), 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < rows.size() && (size == 0 || i < from + size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** Option list in one language: id, name, list (always present, [] at the leaves). */
    private static JSONArray tree(JSONArray nodes, String lang) {
        JSONArray out = new JSONArray();
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            JSONObject o = new JSONObject(true);
            o.put("id", nodes.getJSONObject(i).getIntValue("id"));
            o.put("name", name(nodes.getJSONObject(i), lang));
            o.put("list", tree(nodes.getJSONObject(i).getJSONArray("list"), lang));
            out.add(o);
        }
        return out;
    }

    private static JSONObject find(JSONArray nodes, int id) {
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            JSONObject n = nodes.getJSONObject(i);
            JSONObject hit = n.getIntValue("id") == id ? n : find(n.getJSONArray("list"), id);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static String name(JSONObject node, String lang) {
        if (node == null) {
            return "";
        }
        Object n = node.get("name");
        if (n instanceof JSONObject) {
            String s = ((JSONObject) n).getString(lang);
            return s != null ? s : ((JSONObject) n).getString("1");
        }
        return String.valueOf(n);
    }

    private static JSONObject byId(JSONArray arr, String field, String id) {
        for (int i = 0; id != null && i < arr.size(); i++) {
            if (id.equals(arr.getJSONObject(i).getString(field))) {
                return arr.getJSONObject(i);
            }
        }
        return null;
    }

    private String img(String v) {
        return empty(v) ? "" : v.startsWith("http") ? v : base + "/img/" + v;
    }

    private static JSONObject status(JSONObject r, int status) {
        r.put("status", status);
        return r;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}
