package bravenor.fastq.preprocessing.mapreduce.sequenceDuplicates;

import bravenor.fastq.preprocessing.mapreduce.objects.CombinedKey;

import org.apache.hadoop.mapreduce.lib.reduce.IntSumReducer;

/**
 * Adds up the read counts of a (file id, duplication level) key and keeps the key.
 */
public class DuplSumCombiner extends IntSumReducer<CombinedKey> {

}
