package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

/**
 * A stored shipping address; the screens only list these rows.
 */
@Table(name = "ADDRESS")
public class ADDRESS extends Model {
}
