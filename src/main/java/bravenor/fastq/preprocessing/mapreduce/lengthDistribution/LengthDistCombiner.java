package bravenor.fastq.preprocessing.mapreduce.lengthDistribution;

import bravenor.fastq.preprocessing.mapreduce.objects.LengthKey;

import org.apache.hadoop.mapreduce.lib.reduce.IntSumReducer;

/**
 * Adds up the counts of a (file id, length) key and keeps the key.
 */
public class LengthDistCombiner extends IntSumReducer<LengthKey> {

}
