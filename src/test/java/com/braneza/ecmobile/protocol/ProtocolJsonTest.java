/*
 * Checks that the protocol classes read and write their JSON: reply parts, a request carrying the
 * shared session, advertisement lists through text and Parcel, ad details with embedded options,
 * and classes whose JSON keys differ from their field names. Each test parses a literal, reads the
 * fields, then writes the object back with toJson or a parcel and compares.
 */
package com.braneza.ecmobile.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.telmedex.i.protocol.Option;
import com.telmedex.i.protocol.OptionList;
import com.telmedex.i.protocol.SZ_Advertisement;
import com.telmedex.i.protocol.SZ_AdvertisementDetail;
import com.telmedex.i.protocol.SZ_AdvertisementList;
import com.telmedex.i.protocol.TelmeDexRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolJsonTest {

	@Test
	public void replyPartsReadStatusPagingAndUser() throws Exception {
		JSONObject reply = new JSONObject("{\"status\":{\"succeed\":0,\"error_code\":18,\"error_desc\":\"wrong\"},"
				+ "\"paginated\":{\"total\":25,\"count\":10,\"more\":1},"
				+ "\"data\":{\"id\":\"7\",\"name\":\"ann\",\"rank_points\":30,\"nicheng\":\"A\","
				+ "\"order_num\":{\"await_pay\":2,\"finished\":5}}}");
		// BaseResponse reads only the status part here; the paging and the user are parsed from
		// their own sub-objects.
		BaseResponse response = new BaseResponse();
		response.fromJson(reply);
		assertEquals(0, response.status.succeed);
		assertEquals(18, response.status.error_code);
		assertEquals("wrong", response.status.error_desc);
		PAGINATED paginated = new PAGINATED();
		paginated.fromJson(reply.optJSONObject("paginated"));
		assertEquals(1, paginated.more);
		assertEquals(25, paginated.total);

		USER user = new USER();
		user.fromJson(reply.getJSONObject("data"));
		assertEquals("7", user.id);
		assertEquals(30, user.rank_points);
		assertEquals(2, user.order_num.await_pay);
		// A key missing from the reply reads as an empty string, not null.
		assertEquals("", user.email);
		JSONObject out = user.toJson();
		assertEquals(5, out.getJSONObject("order_num").getInt("finished"));
		// nicheng is read in but not written back out.
		assertFalse(out.has("nicheng"));
	}

	@Test
	public void requestCarriesSessionAndPagination() throws Exception {
		// SESSION is a shared singleton, so these values stay set for any later code in the same
		// process.
		SESSION.getInstance().uid = "42";
		SESSION.getInstance().sid = "s-1";
		TelmeDexRequest request = new TelmeDexRequest();
		request.session = SESSION.getInstance();
		PAGINATION pagination = new PAGINATION();
		pagination.page = 2;
		pagination.count = 10;
		request.pagination = pagination;
		request.id = "9";
		JSONObject json = request.toJson();
		assertEquals("42", json.getJSONObject("session").getString("uid"));
		assertEquals("s-1", json.getJSONObject("session").getString("sid"));
		assertEquals(2, json.getJSONObject("pagination").getInt("page"));
		assertEquals("9", json.getString("id"));
		// Fields left unset are left out of the JSON.
		assertFalse(json.has("answer"));

		TelmeDexRequest back = new TelmeDexRequest();
		back.fromJson(json);
		assertEquals("s-1", back.session.sid);
		assertEquals(10, back.pagination.count);
	}

	@Test
	public void advertisementsSurviveListTextAndParcel() {
		SZ_AdvertisementList list = new SZ_AdvertisementList(
				"[{\"id\":\"1\",\"title\":\"Tea\",\"panic\":3},5,{\"id\":\"2\",\"title\":null}]");
		// The bare number 5 is not an object and is dropped, so two ads remain.
		assertEquals(2, list.size());
		assertEquals(3, list.get(0).panic());
		// A null title reads back as an empty string.
		assertEquals("", list.get(1).title());
		list.get(0).setRead(true);
		list.get(0).setDate("2026-01-01 10:00:00");

		// The read state and the date survive a write to text and a new parse.
		SZ_AdvertisementList again = new SZ_AdvertisementList(list.toJsonString());
		assertTrue(again.get(0).isRead());
		assertEquals("2026-01-01 10:00:00", again.get(0).date());
		// Text that cannot be parsed gives an empty list rather than an exception.
		assertEquals(0, new SZ_AdvertisementList("not json").size());

		Parcel parcel = Parcel.obtain();
		list.get(0).writeToParcel(parcel, 0);
		// Rewinds the parcel so that reading starts at what was written.
		parcel.setDataPosition(0);
		SZ_Advertisement read = SZ_Advertisement.CREATOR.createFromParcel(parcel);
		assertEquals("Tea", read.title());
		// A null source still yields empty fields.
		assertEquals("", new SZ_Advertisement((String) null).id());
	}

	@Test
	public void adDetailReadsAwardJumpAndOptions() {
		// The option field is itself JSON text inside the detail's JSON, and OptionList parses it
		// separately.
		SZ_AdvertisementDetail detail = new SZ_AdvertisementDetail(
				"{\"id\":\"5\",\"award_jump\":\"GOODS\",\"award_jump_cnt\":\"88\",\"reward_point\":12,"
						+ "\"option\":\"[{\\\"answer\\\":\\\"A\\\"},{\\\"answer\\\":\\\"B\\\"}]\"}");
		// award_jump_cnt is read through jump_cnt.
		assertEquals("88", detail.jump_cnt());
		assertEquals(12, detail.reward_point());
		OptionList options = new OptionList(detail.option());
		assertEquals(2, options.size());
		assertEquals("B", options.get(1).answer());
		options.get(1).isChoose(true);
		assertTrue(options.get(1).isChoose());

		Bundle bundle = new Bundle();
		bundle.putParcelable("option", options.get(1));
		Parcel parcel = Parcel.obtain();
		bundle.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// The class loader lets the bundle rebuild the Option.
		Option read = parcel.readBundle(Option.class.getClassLoader()).getParcelable("option");
		// The chosen flag survives parcelling.
		assertTrue(read.isChoose());
	}

	@Test
	public void nestedGroupsAndRenamedKeysRoundTrip() throws Exception {
		DISTRIBUTE distribute = new DISTRIBUTE();
		// The nested mengyou keys map to fields with other names and are nested again on output.
		distribute.fromJson(new JSONObject("{\"mengyou\":{\"yiji\":\"3\",\"total\":\"9\"},\"url\":\"u\"}"));
		assertEquals("3", distribute.count1);
		assertEquals("9", distribute.all_count);
		assertEquals("3", distribute.toJson().getJSONObject("mengyou").getString("yiji"));

		DISTRIBUTE_ORDER order = new DISTRIBUTE_ORDER();
		order.fromJson(new JSONObject("{\"order_sn\":\"SN\",\"pay_status\":\"2\"}"));
		// pay_status is stored in is_separate and written back under its JSON name.
		assertEquals("2", order.is_separate);
		assertEquals("2", order.toJson().getString("pay_status"));

		HONGBAO hongbao = new HONGBAO();
		hongbao.fromJson(new JSONObject("{\"id\":\"h1\",\"state\":2,\"bouns_recevielist\":[{\"id\":\"h2\","
				+ "\"datetime\":\"2026-01-02 03:04:05\"}]}"));
		assertEquals(2, hongbao.state);
		// The bouns_recevielist array is read into the hongbaos list as nested packets.
		assertEquals("h2", hongbao.hongbaos.get(0).id);
		assertEquals("2026-01-02 03:04:05", hongbao.toJson().getJSONArray("bouns_recevielist").getJSONObject(0).getString("datetime"));

		TopicResponse topic = new TopicResponse();
		topic.fromJson(new JSONObject("{\"status\":{\"succeed\":1},\"data\":{\"goods_list\":[{\"title\":\"T\","
				+ "\"goods\":[{\"id\":\"3\",\"name\":\"n\",\"img\":{\"small\":\"s.png\"}}]}]}}"));
		// goods_list under data becomes goodslist, together with its nested goods and their image
		// objects.
		assertEquals("T", topic.goodslist.get(0).title);
		assertEquals("s.png", topic.goodslist.get(0).goods.get(0).img.small);
		assertEquals("3", topic.toJson().getJSONObject("data").getJSONArray("goods_list")
				.getJSONObject(0).getJSONArray("goods").getJSONObject(0).getString("id"));
	}
}
