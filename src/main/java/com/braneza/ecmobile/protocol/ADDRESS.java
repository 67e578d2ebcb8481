package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

/**
 * A shipping address row of the local store.
 */
@Table(name = "ADDRESS")
public class ADDRESS extends Model {
}
