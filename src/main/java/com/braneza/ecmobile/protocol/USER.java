/*
 * Stores a user's profile as an ActiveAndroid table row and maps it to and from JSON. fromJson
 * copies every field from a flat JSON object and also builds a nested ORDER_NUM from "order_num".
 * toJson writes back only part of that data. It omits nicheng, sex, qq, wx_nickname, address,
 * avatar, birthday and deny, so these fields do not survive a round trip through JSON. Strings
 * read with optString become "" when their key is missing, and integers read with optInt become 0.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "USER")
public class USER extends Model {
    /**
     * The column is unique, so the table holds at most one row per id value.
     */
    @Column(name = "USER_id",unique = true)
    public String id;
    @Column(name = "name")
    public String name;
    @Column(name = "rank_name")
    public String rank_name;
    @Column(name = "order_num")
    public ORDER_NUM order_num;

    @Column(name = "collection_num")
    public String collection_num;
    @Column(name = "rank_level")
    public int rank_level;
    @Column(name = "email")
    public String email;//邮件
    @Column(name = "money")
    public String money;
    @Column(name = "money_formated")
    public String money_formated;
    @Column(name = "integral")
    public String integral;
    @Column(name = "integral_formated")
    public String integral_formated;
    @Column(name = "bonus_count")
    public String bonus_count;
    @Column(name = "bonus_value")
    public String bonus_value;

    @Column(name = "nicheng")
    public String nicheng;
    @Column(name = "sex")
    public String sex;
    @Column(name = "qq")
    public String qq;
    @Column(name = "wx_nickname")
    public String wx_nickname;
    @Column(name = "address")
    public String address;
    @Column(name = "avatar")
    public String avatar;
    @Column(name = "birthday")
    public String birthday;
    @Column(name = "deny")
    public String deny;

    /**
     * These three fields start at 0, and optInt also yields 0 when the key is missing or not
     * numeric.
     */
    @Column(name = "rank_points")
    public int rank_points = 0;
    @Column(name = "level_limit")
    public int level_limit = 0;
    @Column(name = "user_level")
    public int user_level = 0;


    public void fromJson(JSONObject jsonData) throws JSONException {
        if (jsonData != null) {
            this.collection_num = jsonData.optString("collection_num");
            // The JSON key is "id", while the stored column is named USER_id.
            this.id = jsonData.optString("id");
            // optInt also parses numeric strings, so "3" gives 3; a missing or unparseable value
            // gives 0.
            this.rank_level = jsonData.optInt("rank_level");
            // When jsonData is non-null, an ORDER_NUM is created even if "order_num" is missing,
            // so order_num is set to a new object. What that object holds then depends on
            // ORDER_NUM.fromJson receiving null.
            ORDER_NUM order_num = new ORDER_NUM();
            order_num.fromJson(jsonData.optJSONObject("order_num"));
            this.order_num = order_num;
            this.name = jsonData.optString("name");
            this.rank_name = jsonData.optString("rank_name");
            this.email = jsonData.optString("email");
            this.money = jsonData.optString("money");
            this.money_formated = jsonData.optString("money_formated");
            this.integral = jsonData.optString("integral");
            this.integral_formated = jsonData.optString("integral_formated");
            this.bonus_count = jsonData.optString("bonus_count");
            this.bonus_value = jsonData.optString("bonus_value");
            this.nicheng = jsonData.optString("nicheng");
            this.sex = jsonData.optString("sex");
            this.qq = jsonData.optString("qq");
            this.address = jsonData.optString("address");
            this.avatar = jsonData.optString("avatar");
            this.birthday = jsonData.optString("birthday");
            this.wx_nickname = jsonData.optString("wx_nickname");
            this.deny = jsonData.optString("deny");
            this.rank_points = jsonData.optInt("rank_points");
            this.level_limit = jsonData.optInt("level_limit");
            this.user_level = jsonData.optInt("user_level");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("collection_num",collection_num);
        localItemObject.put("id",id);
        localItemObject.put("rank_level",rank_level);
        // order_num is skipped when null, for example on a USER built with new and never parsed.
        if(order_num != null)
            localItemObject.put("order_num",order_num.toJson());
        // Any of these strings that is null is dropped by put, so its key is absent from the
        // output.
        localItemObject.put("name",name);
        localItemObject.put("rank_name",rank_name);
        localItemObject.put("email",email);
        localItemObject.put("money",money);
        localItemObject.put("money_formated",money_formated);
        localItemObject.put("integral",integral);
        localItemObject.put("integral_formated",integral_formated);
        localItemObject.put("bonus_count",bonus_count);
        localItemObject.put("bonus_value",bonus_value);
        localItemObject.put("rank_points",rank_points);
        localItemObject.put("level_limit",level_limit);
        localItemObject.put("user_level",user_level);
        return localItemObject;
    }
}
