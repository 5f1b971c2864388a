/*
 * Job kinds, stored by name in the jobType column through the converters.
 */
package com.fenvirio.serviceapp.data.local.entity

enum class PrintJobType { AUTO, MANUAL }
