/*
 * Shows PushMessage rows with title, content and time from the e8_message_item layout. A tap posts
 * the message object on the default EventBus. Whatever subscriber is registered for PushMessage
 * there handles it, so this adapter needs no reference to the screen.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.PushMessage;
import com.telmedex.i.R;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The stored push messages, one a row; tapping one posts it on the default bus, where the message
 * list opens the ad it points to.
 */
public class E8_MessageListAdapter extends BaseAdapter {
	private Context context;
	private List<PushMessage> list;

	public E8_MessageListAdapter(Context context, List<PushMessage> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.e8_message_item, null);
		}
		// Final so that the click listener below captures this position's message.
		final PushMessage message = list.get(position);
		((TextView) convertView.findViewById(R.id.message_title)).setText(message.title);
		((TextView) convertView.findViewById(R.id.message_content)).setText(message.content);
		((TextView) convertView.findViewById(R.id.message_time)).setText(message.created_at);
		// The listener is replaced on every bind, so a recycled row posts the message it now
		// shows, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(message);
			}
		});
		return convertView;
	}
}
