/*
 * Checks that the local store saves, finds, orders, updates and deletes rows for users, goods and
 * push messages. Rows are built in memory and written with save, read back through Select queries
 * with where clauses and ordering, and removed with delete or with Delete queries.
 */
package com.external.activeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braneza.ecmobile.protocol.GOODS;
import com.braneza.ecmobile.protocol.ORDER_NUM;
import com.braneza.ecmobile.protocol.PushMessage;
import com.braneza.ecmobile.protocol.USER;
import com.external.activeandroid.query.Delete;
import com.external.activeandroid.query.Select;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	/**
	 * Saves a goods row with the given update time, used below to check ordering.
	 */
	private static GOODS goods(String id, long time) {
		GOODS goods = new GOODS();
		goods.id = id;
		goods.name = "goods " + id;
		goods.updatetime = time;
		goods.save();
		return goods;
	}

	private static PushMessage message(String id, String createdAt) {
		PushMessage message = new PushMessage();
		message.id = id;
		message.content = "hello " + id;
		message.created_at = createdAt;
		message.save();
		return message;
	}

	@Test
	public void rowsAreSavedFoundOrderedAndDeleted() {
		USER user = new USER();
		user.id = "7";
		user.name = "ann";
		user.rank_points = 30;
		user.order_num = new ORDER_NUM();
		user.order_num.await_pay = 2;
		user.save();
		USER again = new USER();
		again.id = "7";
		again.name = "ann b";
		// A second save with the same id replaces the first row rather than adding one, as the
		// count of two below shows.
		again.save();
		USER other = new USER();
		other.id = "8";
		other.save();

		USER found = new Select().from(USER.class).where("USER_id = ?", "7").executeSingle();
		assertEquals("ann b", found.name);
		assertEquals(2, new Select().from(USER.class).execute().size());
		// The quoted value is matched as a literal id through the placeholder and finds no row.
		assertNull(new Select().from(USER.class).where("USER_id = ?", "x' OR '1'='1").executeSingle());

		found.rank_points = 50;
		found.order_num = user.order_num;
		// Saving a loaded row updates it in place, including its nested order counts.
		found.save();
		USER updated = new Select().from(USER.class).where("USER_id = ?", "7").executeSingle();
		assertEquals(50, updated.rank_points);
		assertEquals(2, updated.order_num.await_pay);

		goods("a", 100);
		GOODS newest = goods("b", 300);
		goods("c", 200);
		// Update times of 100, 300 and 200 sort as b, c, a.
		List<GOODS> record = new Select().from(GOODS.class).orderBy("updatetime desc").execute();
		assertEquals("b", record.get(0).id);
		assertEquals("a", record.get(2).id);
		// Deleting b leaves c as the newest.
		newest.delete();
		assertEquals("c", new Select().from(GOODS.class).orderBy("updatetime desc").<GOODS>execute().get(0).id);
		new Delete().from(GOODS.class).execute();
		assertTrue(new Select().from(GOODS.class).execute().isEmpty());

		message("m1", "2026-01-01 08:00");
		PushMessage read = message("m2", "2026-02-01 08:00");
		read.isRead = true;
		// Saving again updates the read flag on the same row.
		read.save();
		List<PushMessage> messages = new Select().from(PushMessage.class).orderBy("created_at desc").execute();
		assertEquals("m2", messages.get(0).id);
		assertTrue(messages.get(0).isRead);
		// Deletes by message id, which leaves only m2.
		new Delete().from(PushMessage.class).where("message_id = ?", "m1").execute();
		assertEquals(1, new Select().from(PushMessage.class).execute().size());
	}
}
