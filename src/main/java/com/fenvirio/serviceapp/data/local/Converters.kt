/*
 * Maps the status and type enums to their constant names, so Room stores both as text.
 */
package com.fenvirio.serviceapp.data.local

import androidx.room.TypeConverter
import com.fenvirio.serviceapp.data.local.entity.PrintJobStatus
import com.fenvirio.serviceapp.data.local.entity.PrintJobType

class Converters {
    @TypeConverter fun fromStatus(v: PrintJobStatus): String = v.name
    /**
     * valueOf throws IllegalArgumentException for a stored name that matches no constant, for
     * example after an enum constant is renamed.
     */
    @TypeConverter fun toStatus(v: String): PrintJobStatus = PrintJobStatus.valueOf(v)
    @TypeConverter fun fromType(v: PrintJobType): String = v.name
    @TypeConverter fun toType(v: String): PrintJobType = PrintJobType.valueOf(v)
}
