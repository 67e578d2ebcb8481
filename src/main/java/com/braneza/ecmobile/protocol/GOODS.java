package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

/**
 * A goods item the user has looked at, kept locally; updatetime orders the browsing record.
 */
@Table(name = "GOODS")
public class GOODS extends Model {
	@Column(name = "goods_id")
	public String id;
	@Column(name = "name")
	public String name;
	@Column(name = "updatetime")
	public long updatetime;
}
